/*
 * The consultation room screen. On create it marks itself active, titles the room from
 * CurLiveInfo, sets up the waiting view for the other party and asks LiveHelper to enter the room.
 * LiveHelper then reports the room members through refreshRoom and the ids to show through
 * showViews. The control button reopens one shared LiveControlDialog. Quitting goes through a
 * confirm dialog that leaves the room before the activity finishes.
 */
package com.tencent.qcloud.suixinbo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.views.customviews.EnterAnotherView;
import com.tencent.qcloud.suixinbo.views.customviews.LiveControlDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频问诊房间：显示房间和对方画面，点控制按钮弹出通话控制
 */
public class LiveActivity extends Activity {

    /**
     * Static and shared by the whole process: it is set in onCreate and cleared in onDestroy of
     * whichever instance runs them.
     */
    public static boolean isActive = false;

    // 显示画面的成员（房间里除自己以外的人）
    public ArrayList<String> mRenderUserList = new ArrayList<String>();

    private LiveHelper mLiveHelper;
    private EnterAnotherView mEnterView;
    private LiveControlDialog mControlDialog;
    private TextView mRenderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.activity_live);
        ((TextView) findViewById(R.id.live_title)).setText(CurLiveInfo.getTitle() + " " + CurLiveInfo.getRoomNum());
        mRenderView = (TextView) findViewById(R.id.live_render);
        mEnterView = new EnterAnotherView(this);
        mEnterView.setPersonData(MySelfInfo.getInstance().getOtherId(), MySelfInfo.getInstance().getOtherName());
        mLiveHelper = new LiveHelper(this);
        mLiveHelper.startEnterRoom();
        // 同一个控制框保留通话模式（视频/语音）
        mControlDialog = new LiveControlDialog(this, mLiveHelper);
        findViewById(R.id.live_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlDialog.show();
            }
        });
    }

    // 按房间成员和摄像头状态切换等待提示
    public void refreshRoom(List<String> members) {
        // Removes the own id from the list passed in, so the caller's list changes as well; the
        // copy made next holds only the other members.
        members.remove(MySelfInfo.getInstance().getId());
        mRenderUserList = new ArrayList<String>(members);
        int status = members.isEmpty() ? EnterAnotherView.ENTER_STATUS_NO_PERSON_VIDEO : EnterAnotherView.ENTER_STATUS_HAS_PERSON_VIDEO;
        // The camera-off status is the constant one above the camera-on one. For example, with no
        // other member and the camera closed, the view gets ENTER_STATUS_NO_PERSON_VIDEO + 1.
        mEnterView.setCurrentStatus(mLiveHelper.isOpenCamera() ? status : status + 1);
    }

    public void showViews(List<String> ids) {
        mRenderView.setText(TextUtils.join("\n", ids));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 录音权限给出后重新设置状态，语音状态下开始显示音量
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, whatever the request code.
            mLiveHelper.refreshRoom();
        }
    }

    public void showQuiteDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.interhos_live_quit_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The room is left before finish(), so quitting runs while the activity
                        // still exists.
                        mLiveHelper.quiteRoom();
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        mEnterView.release();
        super.onDestroy();
    }
}
