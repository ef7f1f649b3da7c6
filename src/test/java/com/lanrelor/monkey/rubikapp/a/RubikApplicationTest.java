/*
 * Runs RubikApplication.onCreate against a mock server and checks what it sets up. That covers the
 * shared HTTP client's URL, Referer and session, the agreement URL, push registration, IM context,
 * router table and login activity. It then checks that setHttpPath retargets the client, and that
 * dispatch returns built-in or registered handlers, or null for unknown names.
 */
package com.lanrelor.monkey.rubikapp.a;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.chenenyu.router.Router;
import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeNewsClassActivity;
import com.lanrelor.monkey.rubikapp.support.TestServer;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.tencent.im.IMContextControl;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import cn.lanrelor.monkey.dispatchMessage.Result;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class RubikApplicationTest {
    /**
     * The test environment's Application is expected to be RubikApplication, and the cast fails
     * otherwise.
     */
    private final RubikApplication app = (RubikApplication) RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The stored session and push account are what onCreate and the HTTP client read back. The
        // session "s1" must appear in every posted body.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UserConfig.sessionKey, "s1")
                .putString(UserConfig.pushAccountKey, "13800000000").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues one 200 reply before posting, so the client's call completes, then returns the
     * request the server recorded.
     */
    private RecordedRequest post() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"R\":200}"));
        RubikApplication.httpClient.post("PatientHPV2", new JSONObject());
        return server.takeRequest();
    }

    @Test
    public void startJoinsThePartsAndDispatchGivesHandlers() throws Exception {
        // onCreate is called again here, after the preferences above are written, so its setup
        // sees the session and push account.
        app.onCreate();
        String httpPath = app.getString(R.string.http_path);
        RecordedRequest request = post();
        assertEquals(httpPath, request.getRequestUrl().toString());
        assertEquals(httpPath, request.getHeader("Referer"));
        assertEquals("s1", new JSONObject(request.getBody().readUtf8()).getString("session"));
        assertEquals("https://api-test.example/v/userServiceAgreement", UserConfig.agreementUrl);
        assertTrue(ShadowLog.getLogsForTag("TPush").get(0).msg.startsWith("注册成功"));
        assertNotNull(IMContextControl.getAppContext());
        assertEquals(HomeNewsClassActivity.class.getName(), Router.build(app, "news").getComponent().getClassName());
        assertEquals(UserLoginActivty.class.getName(), AppWapLinkConfig.getInstance().getActivityClassName());

        // After this call the client posts to the new path instead of http_path.
        RubikApplication.setHttpPath("https://api-test.example/h2/api/exec");
        assertEquals("/h2/api/exec", post().getPath());

        // SessionDispatch returns the stored session and ClientTypeDispatch returns "android". A
        // registered name returns the very object given, and an unknown name returns null.
        assertEquals("s1", app.dispatch("SessionDispatch").getResult());
        assertEquals("android", app.dispatch("ClientTypeDispatch").getResult());
        Result result = () -> 1;
        app.register("Other", result);
        assertSame(result, app.dispatch("Other"));
        assertNull(app.dispatch("None"));
    }
}
