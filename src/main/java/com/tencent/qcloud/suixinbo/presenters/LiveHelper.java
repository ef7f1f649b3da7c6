package com.tencent.qcloud.suixinbo.presenters;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.util.ArrayList;

/**
 * 直播间的操作：进出房间、摄像头、免提、请求画面
 */
public class LiveHelper {

    private LiveActivity mView;

    public LiveHelper(LiveActivity view) {
        mView = view;
    }

    private AVContext context() {
        return QavsdkControl.getInstance().getAVContext();
    }

    private AVAudioCtrl audioCtrl() {
        return context().getAudioCtrl();
    }

    public void startEnterRoom() {
        context().enterRoom(CurLiveInfo.getRoomNum());
        context().enableCamera(true);
        refreshRoom();
        requestViewList(mView.mRenderUserList);
    }

    public void quiteRoom() {
        context().exitRoom();
    }

    public boolean isOpenCamera() {
        return context().isCameraOn();
    }

    public int openCamera() {
        return changeCamera(true);
    }

    public int closeCamera() {
        return changeCamera(false);
    }

    private int changeCamera(boolean open) {
        int result = context().enableCamera(open);
        refreshRoom();
        return result;
    }

    public void refreshRoom() {
        mView.refreshRoom(context().getEndpointList());
    }

    public void switchCamera() {
        context().switchCamera();
    }

    public void handfree() {
        audioCtrl().setAudioOutputMode(getHandfreeChecked() ? AVAudioCtrl.OUTPUT_MODE_HEADSET : AVAudioCtrl.OUTPUT_MODE_SPEAKER);
    }

    public boolean getHandfreeChecked() {
        return audioCtrl().getAudioOutputMode() == AVAudioCtrl.OUTPUT_MODE_SPEAKER;
    }

    // 只显示给定成员的画面
    public void changeViewList(ArrayList<String> ids) {
        requestViewList(ids);
    }

    public void requestViewList(ArrayList<String> ids) {
        context().requestViewList(ids);
        mView.showViews(context().getViewList());
    }
}
