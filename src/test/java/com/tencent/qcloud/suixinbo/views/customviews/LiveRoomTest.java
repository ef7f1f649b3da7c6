/*
 * Sets up LiveActivity in a room where the doctor is present and checks what the room screen
 * shows. EnterAnotherView's status decides which wait views are visible. The volume poll feeds the
 * voice line, and the control dialog's camera, speaker, own-stream and hang-up buttons act through
 * LiveHelper and the AV context. A few size checks confirm CustomTextView grows to the lines it
 * needs. setUp fills the static MySelfInfo and CurLiveInfo state that LiveActivity reads. It also
 * reaches private fields by name, so renaming mEnterView, mLiveHelper or volume breaks these
 * tests.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.tencent.av.sdk.AVContext;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.*;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private ActivityController<LiveActivity> controller;
    private LiveActivity activity;
    private EnterAnotherView enterView;
    private LiveHelper helper;
    private AVContext context;

    @Before
    public void setUp() {
        // Stopping first and then starting gives every test a fresh AV context for me.
        QavsdkControl.getInstance().stopContext();
        QavsdkControl.getInstance().startContext("me");
        context = QavsdkControl.getInstance().getAVContext();
        MySelfInfo.getInstance().setId("me");
        MySelfInfo.getInstance().setOtherId("doctor");
        MySelfInfo.getInstance().setOtherName("王医生");
        CurLiveInfo.setTitle("视频问诊");
        CurLiveInfo.setRoomNum(7);
        AVContext doctor = new AVContext("doctor");
        // The doctor is in room 7 while the activity is set up, so the room starts with a render
        // list that names the doctor.
        doctor.enterRoom(7);
        ReflectionHelpers.setStaticField(LiveControlDialog.class, "isNormal", true);
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        activity = controller.get();
        // The doctor leaves after setup, so only the activity's own state carries the doctor into
        // the tests.
        doctor.exitRoom();
        enterView = ReflectionHelpers.getField(activity, "mEnterView");
        helper = ReflectionHelpers.getField(activity, "mLiveHelper");
    }

    @After
    public void tearDown() {
        // Destroying the activity runs its teardown, so nothing from this test keeps running into
        // the next.
        controller.destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertShown(String shown) {
        // Each character of shown matches one of these four views in order. 'v' means visible and
        // anything else means GONE, so "ggvg" means only the title is visible.
        int[] ids = {R.id.layout_wait_background, R.id.layout_wait_header, R.id.layout_wait_title, R.id.voicLine};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown.charAt(i) == 'v' ? View.VISIBLE : View.GONE, activity.findViewById(ids[i]).getVisibility());
        }
    }

    @Test
    public void showsRoomAndSwitchesViewsByStatus() {
        // The title is the CurLiveInfo title, a space, and the room number.
        assertEquals("视频问诊 7", text(R.id.live_title));
        assertShown("gggg");
        enterView.setCurrentStatus(EnterAnotherView.ENTER_STATUS_NO_PERSON_VIDEO);
        assertShown("ggvg");
        enterView.setCurrentStatus(EnterAnotherView.ENTER_STATUS_HAS_PERSON_VOICE);
        assertShown("vvvv");
        assertEquals("语音通话中", text(R.id.qav_wait_status));
        assertEquals("王医生", text(R.id.qav_wait_mes));
        enterView.setCurrentStatus(EnterAnotherView.ENTER_STATUS_HAS_PERSON_FORCE_VOICE);
        assertShown("gvvv");
        // An unknown status, 9, falls back to the same views as no-person video.
        enterView.setCurrentStatus(9);
        assertShown("ggvg");
        enterView.setCurrentStatus(EnterAnotherView.ENTER_STATUS_NO_PERSON_VOICE);
        assertShown("vvvv");
        // Entering voice status requests RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    // the poll runs every 100 ms: wait at most 3 s for the line to show the volume
    private void assertPolledVolume(float ratio, int volume) throws Exception {
        // The volume is set for audio data type 1. The loop then runs up to 300 rounds of 10 ms
        // plus an idle, until the line's private volume field matches.
        context.getAudioCtrl().setAudioDataVolume(1, ratio);
        View line = activity.findViewById(R.id.voicLine);
        for (int i = 0; i < 300 && ReflectionHelpers.<Integer>getField(line, "volume") != volume; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(volume, (int) ReflectionHelpers.<Integer>getField(line, "volume"));
    }

    @Test
    public void voiceStatusPollsVolumeIntoVoiceLine() throws Exception {
        // The permission is granted before voice status is entered, so the volume poll has the
        // audio permission it asks for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        enterView.setCurrentStatus(EnterAnotherView.ENTER_STATUS_HAS_PERSON_VOICE);
        assertPolledVolume(100f, 40);
        // A ratio of 100 must reach volume 40 and a ratio of 0.5 must reach 0.
        assertPolledVolume(0.5f, 0);
    }

    // 通话控制 shows the room's dialog; every tap closes it
    private Button tap(int id) {
        // The button is returned so the caller can check the label it was left with.
        activity.findViewById(R.id.live_control).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button button = dialog.findViewById(id);
        button.performClick();
        assertFalse(dialog.isShowing());
        return button;
    }

    @Test
    public void cameraButtonSwitchesModesAndSwitchFollowsMode() {
        Button camera = tap(R.id.qav_bottombar_camera);
        // The first camera tap turns the camera off and sets the label to 打开摄像头. While the camera
        // is off, switch toggles hands-free, with the labels 听筒 and 免提.
        assertFalse(helper.isOpenCamera());
        assertEquals("打开摄像头", camera.getText().toString());
        Button switchBtn = tap(R.id.qav_bottombar_switch);
        assertTrue(helper.getHandfreeChecked());
        assertEquals("听筒", switchBtn.getText().toString());
        tap(R.id.qav_bottombar_switch);
        assertFalse(helper.getHandfreeChecked());
        assertEquals("免提", switchBtn.getText().toString());

        // With the camera back on, switch changes the camera to the back one instead of toggling
        // hands-free.
        tap(R.id.qav_bottombar_camera);
        assertEquals("关闭摄像头", camera.getText().toString());
        tap(R.id.qav_bottombar_switch);
        assertEquals(AVContext.BACK_CAMERA, context.getCameraId());

        // a failed camera call (out of the room) falls back to video mode
        tap(R.id.qav_bottombar_camera);
        // Leaving the room makes the next camera call fail. The camera stays closed, yet the label
        // goes back to 关闭摄像头, the video-mode label.
        context.exitRoom();
        tap(R.id.qav_bottombar_camera);
        assertFalse(helper.isOpenCamera());
        assertEquals("关闭摄像头", camera.getText().toString());
    }

    @Test
    public void opencShowsOwnStreamThenRestoresRenderList() {
        tap(R.id.qav_bottombar_openc);
        // The first openc tap renders only the local stream, me, and the second tap restores the
        // doctor from the render list.
        assertEquals("me", text(R.id.live_render));
        tap(R.id.qav_bottombar_openc);
        assertEquals("doctor", text(R.id.live_render));
    }

    @Test
    public void hangupAsksAndQuitLeavesRoom() {
        tap(R.id.qav_bottombar_hangup);
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the quit dialog leaves the room, which empties the endpoint list, and
        // finishes the activity.
        assertTrue(context.getEndpointList().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customTextViewHeightIsLinesNeededInUsableWidth() {
        LinearLayout parent = new LinearLayout(activity);
        parent.setPadding(10, 0, 10, 0);
        CustomTextView view = new CustomTextView(activity);
        view.setPadding(5, 3, 5, 4);
        view.setText("一位名字很长的咨询者");
        parent.addView(view);
        // The 30 covers the parent's padding of 10 plus 10 and the view's own 5 plus 5. The text
        // then gets its full width divided by 2.5, so it needs 2.5 lines, rounded up to 3.
        view.fixViewWidth(30 + view.getPaint().measureText("一位名字很长的咨询者") / 2.5f);
        view.measure(0, 0);
        Paint.FontMetrics metrics = view.getPaint().getFontMetrics();
        // The expected height is 3 line heights, rounded up, plus 7 for the top padding of 3 and
        // the bottom padding of 4.
        assertEquals((int) Math.ceil(3 * (metrics.descent - metrics.ascent)) + 7, view.getMeasuredHeight());
        // The two-argument constructor, the one inflation uses, is measured without fixViewWidth,
        // and the short name is expected to take a single line.
        CustomTextView inflated = new CustomTextView(activity, null);
        inflated.setPadding(5, 3, 5, 4);
        inflated.setText("王医生");
        parent.addView(inflated);
        inflated.measure(0, 0);
        assertEquals((int) Math.ceil(metrics.descent - metrics.ascent) + 7, inflated.getMeasuredHeight());
    }
}
