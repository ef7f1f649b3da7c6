package com.lanrelor.umeng.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.umeng.share.Listener.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class ShareDialog {
    // 与 R.array.share_platforms 顺序一致
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    private final Activity activity;
    private SocializeEntity content;
    private ShareListener listener;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void setShareContent(String title, String text, String url, int iconRes) {
        content = new SocializeEntity(title, text, url, iconRes);
    }

    public void setShareInfo(String title, String text, String url, int iconRes) {
        setShareContent(title, text, url, iconRes);
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share_title)
                .setItems(R.array.share_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onStart();
                        }
                        ShareAction.share(PLATFORMS[which], content, listener);
                    }
                })
                .show();
    }
}
