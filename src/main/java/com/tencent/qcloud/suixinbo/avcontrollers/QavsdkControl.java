package com.tencent.qcloud.suixinbo.avcontrollers;

import com.tencent.av.sdk.AVContext;

/**
 * 音视频 SDK 上下文的唯一入口：IM 登录成功后启动，退出时停掉（同时退出房间）
 */
public class QavsdkControl {

    private static final QavsdkControl instance = new QavsdkControl();

    private AVContext mAVContext;

    public static QavsdkControl getInstance() {
        return instance;
    }

    public AVContext getAVContext() {
        return mAVContext;
    }

    public void startContext(String identifier) {
        if (mAVContext == null) {
            mAVContext = new AVContext(identifier);
        }
    }

    public void stopContext() {
        if (mAVContext != null) {
            mAVContext.exitRoom();
            mAVContext = null;
        }
    }
}
