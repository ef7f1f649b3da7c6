package com.lanrelor.umeng.share.Listener;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public interface ShareListener extends ShareAction.Callback {
    void onStart();

    // stCode 200 为分享成功
    @Override
    void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
}
