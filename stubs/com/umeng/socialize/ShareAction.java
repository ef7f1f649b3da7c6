// Stand-in for the Umeng social share service (com.umeng.socialize). No platform app is reached: a share
// is taken and answered on the main thread with status 200 (shared), as the platform's app would report.
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class ShareAction {
    public interface Callback {
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }

    public static void share(final SHARE_MEDIA platform, final SocializeEntity entity, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(platform, 200, entity);
                }
            }
        });
    }
}
