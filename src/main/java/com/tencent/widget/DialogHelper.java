/*
 * Builds a progress dialog with the loading text but does not show it; callers must show it and
 * later dismiss it themselves.
 */
package com.tencent.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.lanrelor.tencent.im.R;

public class DialogHelper {

    /**
     * 加载中对话框，不可取消
     */
    public static Dialog loadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.im_loading));
        dialog.setCancelable(false);
        return dialog;
    }
}
