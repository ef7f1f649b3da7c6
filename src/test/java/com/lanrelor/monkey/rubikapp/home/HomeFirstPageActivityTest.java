package com.lanrelor.monkey.rubikapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.a.UserConfig;
import com.lanrelor.monkey.rubikapp.city.AppHospitalListActivity;
import com.lanrelor.monkey.rubikapp.support.TestServer;
import com.lanrelor.monkey.rubikapp.support.Wait;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.HomePageParamsUtils;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFirstPageActivityTest {
    private static final String S1 = "{\"type\":\"S1\",\"img\":\"https://img.example/1\",\"functype\":\"news\",\"action\":\"a1\"}";
    private final Context app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<HomeMainActivity> controller;
    private HomeMainActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        HomeFirstPageActivity.isFirstResume = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        UserConfig.logoFlag = 1;
    }

    private void open(String reply) {
        server.enqueue(new MockResponse().setBody(reply).setHeadersDelay(300, TimeUnit.MILLISECONDS));
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
    }

    private ViewGroup content() {
        return (ViewGroup) home.findViewById(R.id.llyt_content);
    }

    private JSONObject asked() throws Exception {
        return new JSONObject(server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void cachedBlocksShowThenTheServersListIsDrawnCachedAndRoutes() throws Exception {
        HomePageParamsUtils.saveDynamicModel(app, new JSONObject("{\"LT\":123,\"list\":[" + S1 + "]}"));
        open("{\"R\":200,\"LT\":456,\"list\":[" + S1 + ",{\"type\":\"S6\",\"detail_list\":[{\"functype\":\"login\"},{\"functype\":\"x\"}]}]}");
        assertEquals(1, content().getChildCount());
        JSONObject asked = asked();
        assertEquals("PatientHPV2", asked.getString("api"));
        assertEquals(123, asked.getJSONObject("params").getLong("LT"));
        Wait.until(() -> content().getChildCount() == 2);
        assertEquals(456, HomePageParamsUtils.loadDynamicModel(app).lastTime);

        content().getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeNewsClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("action"));
    }

    @Test
    public void noServerAndNoCacheShowsTheEmptyViewWhoseRetryAsksWithLtZero() throws Exception {
        HomePageParamsUtils.saveDynamicModel(app, new JSONObject("{\"LT\":9,\"list\":[]}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
        View empty = home.findViewById(R.id.llyt_empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("{\"R\":200,\"list\":[" + S1 + "]}"));
        ((ViewGroup) empty).getChildAt(0).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, asked().getJSONObject("params").getLong("LT"));
        Wait.until(() -> content().getChildCount() == 1);
    }

    @Test
    public void noServerWithACacheSaysOffline() throws Exception {
        HomePageParamsUtils.saveDynamicModel(app, new JSONObject("{\"list\":[" + S1 + "]}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        home = controller.get();
        Wait.until(() -> app.getString(R.string.http_outline).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void theTitleOpensTheHospitalListAndTheLogoFollowsLogoFlag() {
        UserConfig.logoFlag = 0;
        open("{\"R\":200}");
        assertEquals(View.GONE, home.findViewById(R.id.header_logo).getVisibility());
        home.findViewById(R.id.header_title).performClick();
        assertEquals(AppHospitalListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyWith401LogsOutAndOtherFailuresShowTheirMessage() throws Exception {
        UserUtils.saveLogin(app, new JSONObject("{\"session\":\"s1\"}"));
        HomeFirstPageActivity.isFirstResume = false;
        open("{\"R\":401,\"msg\":\"登录已过期\"}");
        Wait.until(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin(app));
        assertTrue(HomeFirstPageActivity.isFirstResume);

        UserUtils.saveLogin(app, new JSONObject("{\"session\":\"s1\"}"));
        server.enqueue(new MockResponse().setBody("{\"R\":500,\"msg\":\"服务繁忙\"}"));
        home.requestFunctions(0);
        Wait.until(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserUtils.isLogin(app));
    }

    @Test
    public void newsNeedsLoginShowsArrivedImMessagesAndMarksThemRead() throws Exception {
        open("{\"R\":200}");
        ImageButton news = (ImageButton) home.findViewById(R.id.ibtn_right_small);
        news.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        UserUtils.saveLogin(app, new JSONObject("{\"session\":\"s1\"}"));
        imMessageArrives();
        controller.pause().resume();
        assertEquals(R.drawable.ico_home_page_news, shadowOf(news.getDrawable()).getCreatedFromResId());
        news.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HomeNewsClassActivity page = Robolectric.buildActivity(HomeNewsClassActivity.class, intent).setup().get();
        assertEquals("您有1条新消息", ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertEquals(0, UserUtils.getNewsCount(app));
        controller.pause().resume();
        assertEquals(R.drawable.ico_home_page_news_read, shadowOf(news.getDrawable()).getCreatedFromResId());
    }

    private static void imMessageArrives() {
        NoOp noOp = new NoOp();
        TIMManager.getInstance().init(RuntimeEnvironment.getApplication());
        TIMManager.getInstance().login("u1", "sig", noOp);
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        String id = "g" + System.nanoTime();
        param.setGroupId(id);
        TIMGroupManager.getInstance().createGroup(param, noOp);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, id).sendMessage(new TIMMessage(), noOp);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("rawtypes")
    private static class NoOp implements TIMCallBack, TIMValueCallBack {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onSuccess(Object o) {
        }
    }
}
