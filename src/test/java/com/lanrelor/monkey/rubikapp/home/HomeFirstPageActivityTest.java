/*
 * Runs HomeMainActivity's first page against a mock server and a saved home-page cache. It checks
 * that cached blocks draw first and that the request carries the cached LT. A 200 list replaces
 * the blocks and its LT is saved. Failures keep what is shown or reveal the empty view, and a 401
 * logs the user out. The tests also cover taps on blocks, the header title and the news button,
 * whose icon turns read once an IM message is opened. isFirstResume and logoFlag are static, so
 * setUp and tearDown reset them between tests.
 */
package com.lanrelor.monkey.rubikapp.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.support.*;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.*;
import com.tencent.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFirstPageActivityTest {
    /**
     * An S1 block whose tap should open HomeNewsClassActivity with action "a1".
     */
    private static final String S1 = "{\"type\":\"S1\",\"functype\":\"news\",\"action\":\"a1\"}";
    private final Context app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<HomeMainActivity> controller;
    private HomeMainActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Set for every test because HomeFirstPageActivity keeps it as static state, and a 401
        // sets it back to true.
        HomeFirstPageActivity.isFirstResume = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Restored to 1 so the logo setting of one test cannot leak into the next.
        UserConfig.logoFlag = 1;
    }

    private void open(String reply) {
        open(new MockResponse().setBody(reply));
    }

    /**
     * The reply is queued before setup, so the request sent on first resume is answered at once.
     */
    private void open(MockResponse reply) {
        server.enqueue(reply);
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
    }

    private String started() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private ViewGroup content() {
        return (ViewGroup) home.findViewById(R.id.llyt_content);
    }

    /**
     * Consumes the next recorded request and returns its "params" object, which holds the LT sent.
     */
    private JSONObject params() throws Exception {
        return new JSONObject(server.takeRequest().getBody().readUtf8()).getJSONObject("params");
    }

    /**
     * Saves a cached model with LT 9. An empty list string gives a cache with no blocks.
     */
    private void cache(String list) throws Exception {
        HomePageParamsUtils.saveDynamicModel(app, new JSONObject("{\"LT\":9,\"list\":[" + list + "]}"));
    }

    @Test
    public void cacheThenServerListDrawnAndRouted() throws Exception {
        cache(S1);
        UserConfig.logoFlag = 0;
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
        // One block is drawn from the cache before any server reply has been queued.
        assertEquals(1, content().getChildCount());
        assertEquals(9, params().getLong("LT"));
        // The response is queued only after params() has taken the request. The client's call
        // waits until then, which proves that the cached drawing did not depend on it.
        server.enqueue(new MockResponse()
                .setBody("{\"R\":200,\"LT\":456,\"list\":[" + S1 + ",{\"type\":\"S6\",\"detail_list\":[{},{}]}]}"));
        Wait.until(() -> content().getChildCount() == 2);
        // The LT 456 of a successful reply replaces the cached 9, and the new two-block list
        // redraws the content.
        assertEquals(456, HomePageParamsUtils.loadDynamicModel(app).lastTime);
        assertEquals(View.GONE, home.findViewById(R.id.header_logo).getVisibility());

        content().getChildAt(0).performClick();
        Intent next = shadowOf(home).peekNextStartedActivity();
        assertEquals("a1", next.getStringExtra("action"));
        assertEquals(HomeNewsClassActivity.class.getName(), started());
        home.findViewById(R.id.header_title).performClick();
        assertEquals(AppHospitalListActivity.class.getName(), started());

        // A 503 must keep the two blocks on screen and show only the http_outline toast.
        server.enqueue(new MockResponse().setResponseCode(503));
        home.requestFunctions(0);
        Wait.until(() -> app.getString(R.string.http_outline).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void noServerNoCacheShowsEmptyViewRetryAsksLt0() throws Exception {
        cache("");
        // With an empty cache and a failed first request, the empty view becomes visible.
        open(new MockResponse().setResponseCode(503));
        View empty = home.findViewById(R.id.llyt_empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("{\"R\":200,\"list\":[" + S1 + "]}"));
        ((ViewGroup) empty).getChildAt(0).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, params().getLong("LT"));
        Wait.until(() -> content().getChildCount() == 1);
    }

    @Test
    public void r401LogsOutOtherFailuresShowMessage() throws Exception {
        // A saved login lets the test see the 401 clear it. isFirstResume false lets it see the
        // 401 set it back to true.
        UserUtils.saveLogin(app, new JSONObject());
        HomeFirstPageActivity.isFirstResume = false;
        open("{\"R\":401,\"msg\":\"过期\"}");
        Wait.until(() -> "过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin(app));
        assertTrue(HomeFirstPageActivity.isFirstResume);

        UserUtils.saveLogin(app, new JSONObject());
        // R 500 shows its msg but must leave the login in place.
        server.enqueue(new MockResponse().setBody("{\"R\":500,\"msg\":\"繁忙\"}"));
        home.requestFunctions(0);
        Wait.until(() -> "繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserUtils.isLogin(app));
    }

    @Test
    public void newsNeedsLoginShowsImMessagesMarksRead() throws Exception {
        open("{\"R\":200}");
        ImageButton news = (ImageButton) home.findViewById(R.id.ibtn_right_small);
        // Without a login the news button shows a toast and opens UserLoginActivty.
        news.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivty.class.getName(), started());

        UserUtils.saveLogin(app, new JSONObject("{\"session\":\"s1\"}"));
        imMessageArrives();
        // Pausing and resuming refreshes the icon, which shows the unread drawable after the IM
        // message.
        controller.pause().resume();
        assertEquals(R.drawable.ico_home_page_news, shadowOf(news.getDrawable()).getCreatedFromResId());
        news.performClick();
        ViewGroup page = (ViewGroup) Robolectric.buildActivity(HomeNewsClassActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get().findViewById(android.R.id.content);
        assertEquals("您有1条新消息", ((TextView) page.getChildAt(0)).getText().toString());
        // Opening the news page marks the message read, and the next resume switches to the read
        // drawable.
        controller.pause().resume();
        assertEquals(R.drawable.ico_home_page_news_read, shadowOf(news.getDrawable()).getCreatedFromResId());
    }

    // a doctor writes, then the user answers: only the doctor's message is news
    private static void imMessageArrives() {
        NoOp noOp = new NoOp();
        TIMManager.getInstance().init(RuntimeEnvironment.getApplication());
        TIMManager.getInstance().login("d1", "sig", noOp);
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        // A fresh group id on each call keeps it from colliding with a group made on an earlier
        // run.
        String group = "g" + System.nanoTime();
        param.setGroupId(group);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        TIMGroupManager.getInstance().createGroup(param, noOp);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, group);
        conversation.sendMessage(new TIMMessage(), noOp);
        // u1 joins the group after d1's message and then sends its own. Only d1's message is
        // expected to count, as the single new message.
        TIMManager.getInstance().login("u1", "sig", noOp);
        TIMGroupManager.getInstance().applyJoinGroup(group, "", noOp);
        conversation.sendMessage(new TIMMessage(), noOp);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Answers every IM callback with nothing. The test relies only on the main-looper idle that
     * follows.
     */
    private static class NoOp implements TIMCallBack, TIMValueCallBack {
        public void onError(int code, String desc) { }

        public void onSuccess() { }

        public void onSuccess(Object o) { }
    }
}
