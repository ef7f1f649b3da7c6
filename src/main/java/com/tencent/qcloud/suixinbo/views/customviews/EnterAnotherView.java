/*
 * Drives the placeholder panel shown in place of the other party's video. setCurrentStatus takes
 * one of five status codes and picks which header, message, background and volume-line views are
 * visible. The voice statuses start a background thread that posts an empty message every 100 ms,
 * and the handler then reads the AV SDK audio volume and feeds it to the VoiceLineView. That
 * thread starts at most once per instance, and only if RECORD_AUDIO is already granted.
 * setPersonData fills the name line, and release ends the polling loop. The constructor needs an
 * Activity whose layout holds every looked-up view, and it starts in the no-person video status.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;

import java.io.File;

/**
 * 自己占位的view，如果有人进入，给出进入提示
 */

public class EnterAnotherView implements Runnable {

    /**
     * Status codes for setCurrentStatus; any other value goes to its default branch, which hides
     * everything but the title.
     */
    public static final int ENTER_STATUS_HAS_PERSON_VIDEO = 2;
    public static final int ENTER_STATUS_HAS_PERSON_VOICE = 3;
    public static final int ENTER_STATUS_HAS_PERSON_FORCE_VOICE = 4;
    public static final int ENTER_STATUS_NO_PERSON_VIDEO = 0;
    public static final int ENTER_STATUS_NO_PERSON_VOICE = 1;

    public static final String TAG = "EnterAnotherView";

    private View voiceBackground; // 语音等待提示 背景
    private View layoutHeader; // 头像和标题
    private View layoutHeaderTitle;

    private TextView mesTv; // 有人连麦提醒自己
    private TextView mesStatus; // 体验语音体验提示

    private String personId; // 进入人员的身份标识

    private String personName; // 进入人员的名字

    private VoiceLineView voiceLineView;

    /**判断录制线程是否存活*/
    private boolean isAlive = true;
    /** 判断是否开始语音报音 */
    boolean isStartRecord = false;

    /**
     * Used for the view lookups in the constructor and as the context for the permission check and
     * request.
     */
    Activity activity;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object, and each polled update runs there, not on the worker thread. The
     * message content is ignored; each message just means take one volume sample.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
            double ratio =  QavsdkControl.getInstance().getAVContext().getAudioCtrl().getAudioDataVolume(1);
            Log.v(TAG,"ratio = ~~~" + avAudioCtrl.getVolume() + "~~" + avAudioCtrl.getDynamicVolume() + "~~" + avAudioCtrl.getSpeakerState());

            // 根据分贝计算乘积
            double dbCount = avAudioCtrl.getDynamicVolume();
            // A ratio above 1 is turned into decibels, for example 100 gives 20 * 2 = 40;
            // otherwise the SDK's dynamic volume is used unchanged.
            if (ratio > 1) {
                // 取20 * Log10
                dbCount = 20 * Math.log10(ratio);
            }
            // The double is truncated toward zero, so 40.9 is drawn as 40.
            voiceLineView.setVolume((int)dbCount);
        }
    };

    File file;

    /**
     * Request code sent with the RECORD_AUDIO request; a grant does not start polling here, the
     * next voice status call does.
     */
    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 1;

    public EnterAnotherView(Activity activity) {
        this.activity = activity;

        voiceBackground = activity.findViewById(R.id.layout_wait_background);
        layoutHeader = activity.findViewById(R.id.layout_wait_header);
        layoutHeaderTitle = activity.findViewById(R.id.layout_wait_title);
        mesTv = activity.findViewById(R.id.qav_wait_mes);
        mesStatus = activity.findViewById(R.id.qav_wait_status);
        voiceLineView = activity.findViewById(R.id.voicLine);

        setCurrentStatus(EnterAnotherView.ENTER_STATUS_NO_PERSON_VIDEO);
    }

    TIMAvManager.RecordParam mRecordParam;

    /**
     * Reached only from checkPermissionsAndStart once the permission is held; isStartRecord is
     * never cleared, so at most one polling thread is started per instance.
     */
    private void initVoiceView() {
        new Thread(this).start();
        isStartRecord = true;
    }

    public void release() {
        Log.v(TAG,"release");
        // The loop checks this flag before each sample, so the thread exits after at most one more
        // 100 ms sleep.
        isAlive = false;
    }

    @Override
    public void run() {
        while (isAlive) {
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置进入连麦的人的名称和人员id
     * @param name
     */
    public void setPersonData(String id, String name) {
        personId = id;
        personName = name;
        mesTv.setText(name);
        // Clears any earlier status hint and resets its colour to white, undoing the orange set by
        // the voice-with-person statuses.
        mesStatus.setText("");
        mesStatus.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void setCurrentStatus(int status) {

        Log.v(TAG,"current status = " + status);

        // Each call first restores a base layout (header, title and name shown, volume line
        // hidden), so each case only changes what differs from it.
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeaderTitle.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.GONE);
        mesTv.setVisibility(View.VISIBLE);

        switch (status) {
            case ENTER_STATUS_NO_PERSON_VIDEO:
                voiceBackground.setVisibility(View.GONE);
                layoutHeader.setVisibility(View.GONE);
                mesTv.setVisibility(View.GONE);
                break;
            case ENTER_STATUS_NO_PERSON_VOICE:
                // While the permission is missing, every voice status call asks for it again; once
                // polling has started this is skipped.
                if (!isStartRecord) checkPermissionsAndStart();
                voiceLineView.setVisibility(View.VISIBLE);
                voiceBackground.setVisibility(View.VISIBLE);
                break;
            case ENTER_STATUS_HAS_PERSON_VIDEO:
                mesStatus.setText(null);
                layoutHeaderTitle.setVisibility(View.GONE);
                voiceBackground.setVisibility(View.GONE);
                layoutHeader.setVisibility(View.GONE);
                mesTv.setVisibility(View.GONE);
                break;
            case ENTER_STATUS_HAS_PERSON_VOICE:
                if (!isStartRecord) checkPermissionsAndStart();
                mesStatus.setText(R.string.interhos_wait_status_1);
                mesStatus.setTextColor(Color.parseColor("#fc9b45"));
                voiceBackground.setVisibility(View.VISIBLE);
                voiceLineView.setVisibility(View.VISIBLE);
                break;
            // Same as the voice-with-person case except that the wait background stays hidden.
            case ENTER_STATUS_HAS_PERSON_FORCE_VOICE:
                if (!isStartRecord) checkPermissionsAndStart();
                mesStatus.setText(R.string.interhos_wait_status_1);
                mesStatus.setTextColor(Color.parseColor("#fc9b45"));
                voiceBackground.setVisibility(View.GONE);
                voiceLineView.setVisibility(View.VISIBLE);
                break;
            default:
                layoutHeader.setVisibility(View.GONE);
                mesTv.setVisibility(View.GONE);
                layoutHeaderTitle.setVisibility(View.VISIBLE);
                voiceBackground.setVisibility(View.GONE);
                voiceLineView.setVisibility(View.GONE);
                break;
        }
    }

    private void checkPermissionsAndStart() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_RECORD_AUDIO);
        } else {
            initVoiceView();
        }
    }
}
