/*
 * Runs ActionManager's login and video flows against the Tencent IM and AV classes. ActionManager
 * holds the login data and logs in through TIMManager, which in turn starts the AV context held by
 * QavsdkControl. startVideoAction opens LiveActivity only after the main looper runs. A custom
 * group message with userAction 2049 opens LiveActivity one second later, as a call. Much of the
 * state is static singletons, so setUp clears all of it and is also reused in the middle of a test
 * to simulate a fresh start.
 */
package com.tencent.qcloud.suixinbo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.*;
import com.tencent.av.sdk.AVContext;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.qcloud.suixinbo.model.*;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QavsdkControlManagerTest {

    /**
     * A callback that ignores results, for calls whose outcome the test reads back from state
     * instead.
     */
    private static final TIMValueCallBack NONE = new TIMValueCallBack() {
        public void onError(int code, String desc) {}

        public void onSuccess(Object o) {}
    };

    private Application app;

    @Before
    public void setUp() {
        // Each test starts logged out: no ActionManager or QavsdkControlManager instance, no AV
        // context, no TIM user, and LiveActivity not marked active.
        app = RuntimeEnvironment.getApplication();
        LiveActivity.isActive = false;
        ReflectionHelpers.setStaticField(ActionManager.class, "instance", null);
        QavsdkControlManager.instance = null;
        QavsdkControl.getInstance().stopContext();
        ReflectionHelpers.setField(TIMManager.getInstance(), "loginUser", null);
    }

    private void login() throws Exception {
        // org.json accepts the single-quoted keys. phone becomes the login user, and sdkAppId ends
        // up in Constants.SDK_APPID.
        ActionManager.getInstance(app).setLoginData(new JSONObject("{'phone':'138','userSig':'s','sdkAppId':1400001,'accountType':884}"));
        ActionManager.getInstance(app).startLoginAction();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStoresUserLogsInAndStartsAvContext() throws Exception {
        login();
        assertEquals("138", TIMManager.getInstance().getLoginUser());
        assertNotNull(QavsdkControl.getInstance().getAVContext());
        assertEquals(1400001, Constants.SDK_APPID);
        // a new start logs in from the cache alone
        setUp();
        // The id held in MySelfInfo is cleared too, so the second login cannot reuse it from
        // memory.
        MySelfInfo.getInstance().setId(null);
        ActionManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("138", TIMManager.getInstance().getLoginUser());
        assertNotNull(QavsdkControl.getInstance().getAVContext());
    }

    @Test
    public void videoClassOpensLiveActivityOnceLoggedInAndStopContextLeavesIt() throws Exception {
        ActionManager manager = ActionManager.getInstance(app);
        manager.setData(new JSONObject("{'classid':42}"));
        manager.setRecordClassId(42);
        manager.startVideoAction(); // no user: the login fails, no room opens
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        login();
        // The context is stopped again, so startVideoAction has to bring it back before the room
        // can open.
        QavsdkControl.getInstance().stopContext();
        manager.startVideoAction();
        // Nothing opens synchronously. The intent appears only after the looper runs.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(LiveActivity.class, intent).setup();
        AVContext doctor = new AVContext("doctor");
        doctor.enterRoom(42);
        // Once LiveActivity is set up, room 42 holds the logged-in patient 138, and the doctor
        // context sees both endpoints.
        assertEquals(Arrays.asList("138", "doctor"), doctor.getEndpointList());
        QavsdkControl.getInstance().stopContext();
        // Stopping the context takes the patient out of the room and clears the held context.
        assertEquals(Arrays.asList("doctor"), doctor.getEndpointList());
        assertNull(QavsdkControl.getInstance().getAVContext());
        doctor.exitRoom();
    }

    // the doctor writes in group 1234 to the logged-in patient
    private Intent call(String json) throws Exception {
        // The helper logs in as 138 and clears earlier intents. It briefly becomes doctor to
        // create group 1234 and send the JSON as a custom element, then switches back to 138.
        login();
        shadowOf(app).clearNextStartedActivities();
        ReflectionHelpers.setField(TIMManager.getInstance(), "loginUser", "doctor");
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        param.setGroupId("1234");
        TIMGroupManager.getInstance().createGroup(param, NONE);
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes("UTF-8"));
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "1234").sendMessage(message, NONE);
        ReflectionHelpers.setField(TIMManager.getInstance(), "loginUser", "138");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing opens while the looper idles with no time passing, so the call waits a full
        // second first.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void callOpensLiveActivityAfterASecond() throws Exception {
        Intent intent = call("{'userAction':2049,'api_url':'https://api-test.example/x','token':'tk-secret'}");
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // The call intent carries id_status 1 and extra_data_call_flag 1.
        assertEquals(1, intent.getIntExtra("id_status", 0));
        assertEquals(1, intent.getIntExtra("extra_data_call_flag", 0));
        // When the message has no room_num, the group id 1234 is used as the room number.
        assertEquals(1234, CurLiveInfo.getRoomNum());
        assertEquals("视频问诊", CurLiveInfo.getTitle());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The token in the message must never appear in any log line.
            assertFalse(item.msg.contains("tk-secret"));
        }
        call("{'userAction':2049,'room_num':5678}");
        // A room_num in the message takes the place of the group id as the room.
        assertEquals(5678, CurLiveInfo.getRoomNum());
    }

    @Test
    public void otherActionOrShowingLiveActivityOpensNothing() throws Exception {
        assertNull(call("{'userAction':2050}"));
        LiveActivity.isActive = true;
        // With LiveActivity already showing, an incoming call opens nothing.
        assertNull(call("{'userAction':2049}"));
    }
}
