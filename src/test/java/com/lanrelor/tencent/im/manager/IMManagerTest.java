/*
 * Exercises IMManager from a JSON config through login and group handling to the ChatActivity
 * intent it starts. It also exercises ChatActivity itself and the group membership it leaves
 * behind. chat() runs create, initFromJson and startChat, then idles the main looper so callbacks
 * complete, and returns whatever activity was started. members() reads a group's member list in
 * join order. The tests depend on group state staying in TIMGroupManager across chat() calls
 * inside one test.
 */
package com.lanrelor.tencent.im.manager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.tencent.im.model.patientHistoryModel;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static JSONObject params(String user, String other, String group) throws Exception {
        // The user id goes into v1, and v2 is that id with 名 appended, the sender name the chat
        // shows, for example u1名. v3 is the other party, v5 the group, v6 the sig, and v7 and v8
        // are numeric strings.
        return new JSONObject().put("v1", user).put("v2", user + "名").put("v3", other).put("v4", "咨询")
                .put("v5", group).put("v6", "sig").put("v7", "1400").put("v8", "3686");
    }

    private static JSONObject history(String title, String content) throws Exception {
        return new JSONObject().put("title", title).put("content", content);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private Intent chat(JSONObject params) {
        IMManager.create(activity).initFromJson(params).startChat();
        idle();
        // Returns null when login or the group step fails, because then no activity is started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> members(String group) {
        final List<String> users = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupMembers(group, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMGroupMemberInfo> list) {
                for (TIMGroupMemberInfo member : list) users.add(member.getUser());
            }
        });
        // The member list is delivered through a callback, so it is only filled after the looper
        // idles.
        idle();
        return users;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void missingGroupIsCreatedAndTheChatShowsAndSends() throws Exception {
        Intent intent = chat(params("u1", "o1", "g1").put("patientHistory", new JSONArray().put(history("主诉", "头痛"))));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // A loading dialog was created during the call and is already dismissed once the chat has
        // been started.
        assertFalse(loading.isShowing());
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TIMConversationType.Group, intent.getSerializableExtra("type"));
        assertEquals("g1", intent.getStringExtra("identify"));
        // g1 did not exist, so it was created with the user first and the other party second.
        assertEquals(Arrays.asList("u1", "o1"), members("g1"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        assertEquals("图文咨询", text(chat, R.id.chat_title));
        // Each history entry is shown as its title, a full-width colon, and its content.
        assertEquals("主诉：头痛", text(chat, R.id.chat_history));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        idle();
        // A sent message shows the sender name from v2, a full-width colon, and the text. The
        // input box is cleared afterwards.
        assertEquals("u1名：你好", ((ListView) chat.findViewById(R.id.chat_messages)).getAdapter().getItem(0));
        assertEquals(1, ((ListView) chat.findViewById(R.id.chat_messages)).getAdapter().getCount());
        assertEquals("", text(chat, R.id.chat_input));

        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        // A second ChatActivity on the same group shows the one message sent earlier, so messages
        // outlive the activity that sent them.
        assertEquals(1, ((ListView) again.findViewById(R.id.chat_messages)).getAdapter().getCount());
    }

    @Test
    public void userOutsideAnExistingGroupJoinsThenMembersGoStraightIn() throws Exception {
        // o2 creates g2 with x2. u2, who is not yet a member, is then appended, and a later start
        // as a member adds nobody.
        assertNotNull(chat(params("o2", "x2", "g2")));
        assertNotNull(chat(params("u2", "o2", "g2")));
        assertEquals(Arrays.asList("o2", "x2", "u2"), members("g2"));
        assertNotNull(chat(params("u2", "o2", "g2")));
        assertEquals(Arrays.asList("o2", "x2", "u2"), members("g2"));
    }

    @Test
    public void failedLoginOrGroupClosesTheDialogAndOpensNoChat() throws Exception {
        // An empty sig makes the login fail and an empty group id makes the group step fail. In
        // both cases the dialog is closed and no chat opens.
        assertNull(chat(params("u3", "o3", "g3").put("v6", "")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(chat(params("u3", "o3", "")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void badConfigIsRefusedAndASecondTapStartsNoSecondLogin() throws Exception {
        JSONObject missing = params("u", "o", "g");
        missing.remove("v7");
        // A missing v7 or a non-numeric v8 is rejected by initFromJson itself with
        // NumberFormatException.
        for (JSONObject bad : new JSONObject[]{missing, params("u", "o", "g").put("v8", "x")}) {
            try {
                IMManager.create(activity).initFromJson(bad);
                fail();
            } catch (NumberFormatException expected) {
            }
        }
        for (String key : new String[]{"v7", "v8"}) {
            // A value of 0 passes initFromJson but is refused by startChat with
            // IllegalArgumentException.
            IMManager zero = IMManager.create(activity).initFromJson(params("u", "o", "g").put(key, "0"));
            try {
                zero.startChat();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        IMManager manager = IMManager.create(activity).initFromJson(params("u4", "o4", "g4"));
        // Both calls come before the looper idles. The second must not start another login, so
        // exactly one activity is started.
        manager.startChat();
        manager.startChat();
        idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyStopsAtAnIncompleteEntryAndDoctorMembersJoinLast() throws Exception {
        JSONArray histories = new JSONArray().put(history("a", "1")).put(history("b", "2"))
                .put(new JSONObject().put("title", "c")).put(history("d", "4"));
        Intent intent = chat(params("u5", "o5", "g5").put("patientHistory", histories)
                .put("doctorMsg", new JSONObject().put("memberIds", new JSONArray().put("d1").put("d2"))));
        List<patientHistoryModel> got = (List<patientHistoryModel>) intent.getSerializableExtra("patientHistory");
        assertEquals(2, got.size());
        assertEquals("a", got.get(0).title);
        assertEquals("2", got.get(1).content);
        // The doctor member ids are added after the user and the other party.
        assertEquals(Arrays.asList("u5", "o5", "d1", "d2"), members("g5"));
    }
}
