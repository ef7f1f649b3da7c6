/*
 * Drives the login screen against the HTTPS test server. It types a phone number and password,
 * taps login, and checks three outcomes. Blank input is refused with a toast and sends no request.
 * A 200 reply finishes the activity and saves the session and push account through UserUtils. The
 * request body is a JSON envelope that names the api and its params.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.support.*;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivtyTest {
    private MockWebServer server;
    private UserLoginActivty activity;

    @Before
    public void setUp() throws Exception {
        // The server must be listening before the activity is built, because the app's own clients
        // connect to the test host unchanged.
        server = TestServer.start();
        activity = Robolectric.buildActivity(UserLoginActivty.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The button is clicked on the calling thread. Any network reply has to be awaited separately
     * with Wait.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void emptyIsRefusedLoginSavesUser() throws Exception {
        // A phone number made only of a space is refused like an empty one.
        login(" ", "pw");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        // Neither refused attempt reached the server.
        assertEquals(0, server.getRequestCount());

        // The reply carries R 200 together with the session and push account that should be
        // stored.
        server.enqueue(new MockResponse().setBody("{\"R\":200,\"session\":\"s9\",\"pushAccount\":\"p9\"}"));
        login("13800000000", "pw");
        // The activity finishes only after the reply has been handled on the main looper, so Wait
        // keeps draining it until then.
        Wait.until(activity::isFinishing);
        JSONObject asked = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("login", asked.getString("api"));
        assertEquals("{\"phone\":\"13800000000\",\"password\":\"pw\"}", asked.getJSONObject("params").toString());
        // The stored token is the reply's session value, s9.
        assertEquals("s9", UserUtils.getToken(activity));
        assertEquals("p9", UserUtils.getPushAccount(activity));
        assertTrue(UserUtils.isLogin(activity));
    }
}
