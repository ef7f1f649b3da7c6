/*
 * Builds the app's standard dialogs on one AlertDialog.Builder helper, which sets the message, an
 * optional title and a positive button that falls back to the platform OK text. Confirm and
 * message dialogs are select dialogs with a platform Cancel button on the negative side. The
 * five-argument confirm dialog has only the positive button. The guide dialog records through
 * SharePreUtils that it was seen once it is dismissed. None of these methods shows its dialog, so
 * callers must call show.
 */
package com.lanbevo.waplink.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.utils.SharePreUtils;

/**
 * 网页容器和 JS 插件用到的对话框
 */
public class DialogHelper {

    public static Dialog createLoadingDialog(Context context) {
        // A bare Dialog holding only a spinner; tapping outside does not close it, but it stays
        // cancelable by the back key.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Null texts make the buttons fall back to OK and Cancel; Cancel has no listener, so it
        // only closes the dialog.
        return createSelectDialog(context, null, message, listener, null, null, null);
    }

    public static Dialog createConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener, String positiveText) {
        return builder(context, title, message, listener, positiveText).create();
    }

    /**
     * 左按钮为确定（BUTTON_POSITIVE），右按钮为取消（BUTTON_NEGATIVE）
     */
    public static Dialog createSelectDialog(Context context, String title, String message, DialogInterface.OnClickListener leftListener,
                                           DialogInterface.OnClickListener rightListener, String leftText, String rightText) {
        return builder(context, title, message, leftListener, leftText)
                .setNegativeButton(TextUtils.isEmpty(rightText) ? context.getString(android.R.string.cancel) : rightText, rightListener)
                .create();
    }

    public static Dialog createMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Gives the same dialog as the three-argument confirm, Cancel button included.
        return createConfirmDialog(context, message, listener);
    }

    /**
     * 首次打开网页时的操作提示，关闭后不再显示
     */
    public static Dialog createGuideDialog(final Context context) {
        Dialog dialog = builder(context, null, context.getString(R.string.interhos_guide_mes), null, null).create();
        // Any dismissal, whether by button, back key or outside tap, stores state 1, which
        // getGuideState no longer reads as unseen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharePreUtils.setGuideState(context, 1);
            }
        });
        return dialog;
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, DialogInterface.OnClickListener listener, String positiveText) {
        // An empty or null positiveText falls back to the platform OK string.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText, listener);
        // The title is set only when non-empty, so null leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }
}
