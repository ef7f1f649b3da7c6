/*
 * Bottom-docked control sheet for a live call with four buttons: toggle the camera, hang up,
 * switch (camera or audio route, by mode) and show or hide the other side's video. onClick routes
 * each click to the matching action, and the dialog then dismisses itself. curStatus records
 * whether the call is in video or voice mode; changeLiveStatus sets it from the result of opening
 * or closing the camera through LiveHelper. setSwitchStatus redraws the camera and switch buttons
 * from that mode and from the hands-free state. An AV SDK audio delegate also redraws them when
 * the output mode changes.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.util.ArrayList;

@Instrumented
public class LiveControlDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private static final String TAG = "LiveControlDialog";

    public static final int LIVE_STATUS_VIDEO = 0;
    public static final int LIVE_STATUS_VOICE = 1;

    private int curStatus = LIVE_STATUS_VIDEO; // 默认是视频模式
    /**
     * Static, so the show-only-self choice is shared by every instance of this dialog and outlives
     * any one of them.
     */
    private static Boolean isNormal = true; // 是否是正常模式

    private Context mContext;
    private LiveHelper mLiveHelper;
    private boolean isDiss;

    private View inCameraView;
    private View inVideoView;
    private Button cameraBtn;
    private Button handupBtn;
    private Button switchBtn;
    private Button openBtn;

    /**
     * The open-video button casts this context to LiveActivity when restoring the render list, so
     * that path needs a LiveActivity.
     */
    public LiveControlDialog(@NonNull Context context, LiveHelper helper) {
        super(context, R.style.floag_dialog);
        mContext = context;
        mLiveHelper = helper;
        View view = LayoutInflater.from(mContext).inflate(R.layout.qav_bottom_control, null, false);
        // Content width is the full screen width (factor 1).
        int width = (int)(1d * UIUtils.getScreenWidth(context));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);
        initUI();
        // The window attributes are read and written back unchanged; placement comes from the
        // bottom gravity and the animation style set on the window.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.live_control_dlg);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
    }

    private void initUI() {
        cameraBtn = findViewById(R.id.qav_bottombar_camera);
        handupBtn = findViewById(R.id.qav_bottombar_hangup);
        switchBtn = findViewById(R.id.qav_bottombar_switch);
        openBtn = findViewById(R.id.qav_bottombar_openc);

        cameraBtn.setOnClickListener(this);
        handupBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);

        // Hands mDelegate to the shared audio control, so output-mode changes redraw the switch
        // button.
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().setDelegate(mDelegate);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the crash-trail agent before it is handled.
        CrashTrail.getInstance().onClickEventEnter(v, LiveControlDialog.class);
        int id = v.getId();
        if (id == R.id.qav_bottombar_camera) {
            changeLiveStatus();
        } else if (id == R.id.qav_bottombar_hangup) {
            closeLive();
        } else if (id == R.id.qav_bottombar_switch) {
            videoSwtichAction();
        } else if (id == R.id.qav_bottombar_openc) {
            // The first press limits the view list to the local user's id and relabels the button
            // to offer reopening. The next press requests the activity's render list again and
            // restores the label.
            if (isNormal) {
                openBtn.setText("打开对方视频");
                // Anonymous ArrayList subclass whose instance initializer adds the single id.
                mLiveHelper.changeViewList(new ArrayList<String>(){
                    {
                        add(MySelfInfo.getInstance().getId());
                    }
                });
                isNormal = false;
            } else {
                openBtn.setText("关闭对方视频");
                mLiveHelper.requestViewList(((LiveActivity)mContext).mRenderUserList);
                isNormal = true;
            }
        }
        // Runs after every click, including ids not matched above.
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        isDiss = true;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Toggles the camera and derives the mode from the outcome, then redraws both buttons.
     */
    public void changeLiveStatus() {
        int flag;
        if (mLiveHelper.isOpenCamera()) {
            Log.v(TAG,"changeLiveStatus = isOpen");
            flag = mLiveHelper.closeCamera();
        } else {
            Log.v(TAG,"changeLiveStatus = isClose");
            flag =  mLiveHelper.openCamera();
        }

        Log.v(TAG,"changeLiveStatus result = " + flag);

        // A zero flag with the camera now closed means voice. Every other result keeps video,
        // including a nonzero failure code: closeCamera returning 1 leaves curStatus as video.
        if (flag == 0 && mLiveHelper.isOpenCamera() == false) { // 关闭视频
            curStatus = LIVE_STATUS_VOICE;
        } else if (flag == 0 && mLiveHelper.isOpenCamera() == true) { // 打开视频
            curStatus = LIVE_STATUS_VIDEO;
        } else { // 其余情况按视频模式处理
            curStatus = LIVE_STATUS_VIDEO;
        }
        setSwitchStatus();
    }

    public void closeLive() {
        // Only a LiveActivity can show the quit prompt; for any other context the click just
        // dismisses the dialog.
        if (mContext != null && mContext instanceof LiveActivity) {
            ((LiveActivity)mContext).showQuiteDialog();
        }
    }

    public void videoSwtichAction() {
        // In video mode the button flips cameras and keeps its look; in voice mode it toggles
        // hands-free and redraws so the icon matches the new state.
        if (curStatus == LIVE_STATUS_VIDEO) { // 切换摄像头
            mLiveHelper.switchCamera();
        } else {
            mLiveHelper.handfree();
            Log.v(TAG,"curHandFree = " + mLiveHelper.getHandfreeChecked());
            setSwitchStatus();
        }
    }

    /**
     * Keeps the switch button in step with route changes made outside this dialog, such as
     * plugging in a headset.
     */
    private AVAudioCtrl.Delegate mDelegate = new AVAudioCtrl.Delegate(){

        /**
         * 用来通知上层输出模式切换， 比如 插入耳机，拔出耳机，切换扬声器，切换听筒
         * @param outputMode decided by current setting or device attachment
         */
        @Override
        protected void onOutputModeChange(int outputMode) {
            super.onOutputModeChange(outputMode);
            setSwitchStatus();
        }
    };

    /**
     * 设置切换按钮的显示样式
     */
    private void setSwitchStatus() {
        // Called only from changeLiveStatus, videoSwtichAction and the audio delegate; until one
        // of them runs, the buttons keep the look from the layout.
        Drawable drawable =null;
        if (curStatus == LIVE_STATUS_VIDEO) { // 切换摄像头按钮
            drawable =  ContextCompat.getDrawable(mContext,R.mipmap.ico_qav_video_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cameraBtn.setCompoundDrawables(null,drawable,null,null);
            cameraBtn.setText(R.string.interhos_live_close_camera_tip);
            drawable =  ContextCompat.getDrawable(mContext,R.mipmap.ico_qav_change_camer);
            //必须设置bounds，否则setCompoundDrawables不会显示图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            switchBtn.setCompoundDrawables(null,drawable,null,null);
            switchBtn.setText(R.string.interhos_live_video_change);
        } else { // 切换语音方式按钮
            drawable = ContextCompat.getDrawable(mContext,R.mipmap.ico_qav_video_1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cameraBtn.setCompoundDrawables(null,drawable,null,null);
            cameraBtn.setText(R.string.interhos_live_open_camera_tip);

            // With hands-free checked the button gets the voice_2 icon and the headset tip,
            // otherwise the voice_1 icon and the speaker tip.
            if (mLiveHelper.getHandfreeChecked()) {
                drawable =  ContextCompat.getDrawable(mContext,R.mipmap.ico_qav_voice_2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                switchBtn.setCompoundDrawables(null,drawable,null,null);
                switchBtn.setText(R.string.interhos_live_voice_headset_tip);
            } else {
                drawable =  ContextCompat.getDrawable(mContext,R.mipmap.ico_qav_voice_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                switchBtn.setCompoundDrawables(null,drawable,null,null);
                switchBtn.setText(R.string.interhos_live_voice_speaker_tip);
            }
        }
    }
}
