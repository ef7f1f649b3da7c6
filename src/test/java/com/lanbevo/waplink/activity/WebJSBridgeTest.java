/*
 * Tests of the JavaScript bridge in WapLinkMainActivity. A page asks for native work by loading a
 * rubik-x: URL that carries URL-encoded JSON with a method, its arguments and a callback name. The
 * activity answers by loading javascript:cb(...) with a JSON result. Each test opens the container
 * on HOME, calls plugins through call() and reads answers from the last loaded URL. Dialogs,
 * started activities, toasts and the test server stand in for the user and the network.
 */
package com.lanbevo.waplink.activity;

import static com.lanbevo.waplink.activity.WapLinkMainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanrelor.monkey.rubikapp.support.TestServer;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.rubiku.shanghaiguojiyixuezhongxin.wxapi.WXPayEntryActivity;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.tencent.TIMManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebJSBridgeTest {
    /**
     * A fresh activity for each test; choosePatientAnswersAndFinishWebCloses replaces it after it
     * finishes.
     */
    WapLinkMainActivity a;

    @Before
    public void setUp() {
        // Opening may start activities, and the loop after this drains them, so
        // getNextStartedActivity in a test sees only what that test caused. Unlike
        // WapLinkMainActivityTest, this setup grants no permissions.
        a = open(url(HOME));
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    String call(String method, String args) throws Exception {
        // Arguments go in as raw JSON text, so callers pass an object literal; the callback is
        // always named cb.
        client(a).shouldOverrideUrlLoading(a.webView, "rubik-x:" + URLEncoder.encode(
                "{method:'" + method + "',arguments:" + args + ",callback:'cb'}", "UTF-8"));
        // Idling runs answers that were posted to the main thread before the last URL is read;
        // answers coming from other threads need await instead.
        ShadowLooper.idleMainLooper();
        return last(a);
    }

    static String js(String json) {
        // The expected answer form; the JSON must match character for character, including key
        // order and quoting.
        return "javascript:cb(" + json + ")";
    }

    String started() {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a dialog button, lets the answer run and returns the last loaded URL.
     */
    String click(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        return last(a);
    }

    @Test
    public void loadingDialogShowsAndCloses() throws Exception {
        // The bridge's loading dialog is separate from the activity's own page loading dialog, and
        // the dismiss call closes the bridge's one.
        call("PluginLoadingDialogShowArrayArgu", "{}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotSame(a.loadingDialog, d);
        call("PluginLoadingDialogDismissArrayArgu", "{}");
        assertFalse(d.isShowing());
    }

    @Test
    public void confirmAndSelectAnswerAlertStatus() throws Exception {
        // Confirm puts title, content and button into the dialog; confirming answers alert_status
        // true with R as the string "200".
        call("PluginAlertDialogConfirmShowArrayArgu", "{title:'提示',content:'确认挂号？',button:'好的'}");
        assertEquals("提示", shadowOf(alert()).getTitle());
        assertEquals("确认挂号？", shadowOf(alert()).getMessage());
        assertEquals("好的", alert().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(js("{\"R\":\"200\",\"alert_status\":true}"), click(alert(), AlertDialog.BUTTON_POSITIVE));
        // The select box puts left_button on the positive button and right_button on the negative
        // one; choosing the negative answers false.
        call("PluginAlertDialogSelectBoxShowArrayArgu", "{title:'t',content:'c',left_button:'是',right_button:'否'}");
        assertEquals("是", alert().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("否", alert().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(js("{\"R\":\"200\",\"alert_status\":false}"), click(alert(), AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void pickersAnswerDateAndTime() throws Exception {
        call("PluginDateSelectorArrayArgu", "{}");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, while the answer counts from one and pads with a
        // zero: month 0, day 5 gives 2024-01-05.
        date.updateDate(2024, 0, 5);
        assertEquals(js("{\"R\":\"200\",\"date\":\"2024-01-05\"}"), click(date, AlertDialog.BUTTON_POSITIVE));
        call("PluginTimeSelectorArrayArgu", "{}");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 answer 09:05, each padded to two digits.
        time.updateTime(9, 5);
        assertEquals(js("{\"R\":\"200\",\"time\":\"09:05\"}"), click(time, AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void scannedCodeComesBackOnlyWhenOk() throws Exception {
        String before = call("PluginQRCodeScanningArrayArgu", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BarCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // A cancelled scan answers nothing, so the page's last URL stays the same.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, last(a));
        call("PluginQRCodeScanningArrayArgu", "{}");
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("barcode", "C-7"));
        ShadowLooper.idleMainLooper();
        // This answer carries R as the number 200, unlike the string "200" in most other answers,
        // so the page receives both forms.
        assertEquals(js("{\"R\":200,\"code\":\"C-7\"}"), last(a));
    }

    @Test
    public void openIdIsWhatLoginSaved() throws Exception {
        // The openId answered is the one stored by UserUtils.saveLogin.
        UserUtils.saveLogin(a, new JSONObject("{session:'s',openId:'oid-1'}"));
        assertEquals(js("{\"R\":\"200\",\"openId\":\"oid-1\"}"), call("PluginGetUserOpenIDArrayArgu", "{}"));
        UserUtils.logout(a);
    }

    @Test
    public void payResultsReachPageCallback() throws Exception {
        // Alipay answers from another thread, so the test waits until 6001 appears.
        call("PluginAliPayArrayArgu", "{sign:'order&sign=x'}");
        await(() -> last(a).contains("6001"));
        assertEquals(js("{\"R\":\"200\",\"pay_result\":6001}"), last(a));
        // The bridge's WeChat keys, such as appId, prepay_id and paySign, differ from the keys
        // WXPayModelTest feeds WXPayModel. The answer comes back through WXPayEntryActivity as
        // pay_result -2.
        call("PluginWXPayArrayArgu", "{appId:'wx1',partnerid:'p',prepay_id:'pre',nonceStr:'n',timeStamp:'1',package:'Sign=WXPay',paySign:'s'}");
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).create();
        ShadowLooper.idleMainLooper();
        assertEquals(js("{\"R\":\"200\",\"pay_result\":-2}"), last(a));
    }

    @Test
    public void rightBarShareAndPendingJumps() throws Exception {
        // A share right bar shows the share label, and tapping it answers {"R":"200"} through the
        // callback.
        call("PluginRightBarArgu", "{type:'share'}");
        TextView right = a.findViewById(R.id.interhos_right);
        assertEquals(a.getString(R.string.interhos_share), right.getText().toString());
        right.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(js("{\"R\":\"200\"}"), last(a));
        // PluginShareArgu opens the share dialog directly from its text and URL.
        call("PluginShareArgu", "{shareText:'看看',shareUrl:'https://a.example/s'}");
        assertEquals(a.getString(R.string.share_title), shadowOf(alert()).getTitle());
        // Both jump methods store the URL instead of loading it; the next back tap loads it.
        for (String m : new String[]{"PluginJumpUrlArgu", "PluginJumpGivenUrl"}) {
            assertNotEquals(HOME + m, call(m, "{url:'" + HOME + m + "'}"));
            a.header.backView.performClick();
            assertEquals(HOME + m, last(a));
        }
    }

    @Test
    public void videoAsksFirstWithoutWifi() throws Exception {
        call("PluginIMLoginArrayArgu", "{phone:'13800000000',userSig:'sig',sdkAppId:1400,accountType:3686}");
        call("PluginVideoArrayArgu", "{classid:12}");
        // Without a Wi-Fi network, a confirm dialog warns first, and nothing starts until it is
        // accepted.
        assertEquals(a.getString(R.string.interhos_dialog_mes_live), shadowOf(alert()).getMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(alert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LiveActivity.class.getName(), started());
        // classid becomes the room number in CurLiveInfo.
        assertEquals(12, CurLiveInfo.getRoomNum());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // Once the active network is connected Wi-Fi, the call starts LiveActivity directly with
        // no dialog.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        call("PluginVideoArrayArgu", "{classid:13}");
        assertEquals(LiveActivity.class.getName(), started());
    }

    @Test
    public void imLoginTextAndVideoCloseReachImAndLive() throws Exception {
        call("PluginIMLoginArrayArgu", "{phone:'13800000000',userSig:'sig',sdkAppId:1400,accountType:3686}");
        // IM login stores the phone as the user and logs in to TIMManager with it, and an AV
        // context exists afterwards.
        assertEquals("13800000000", AppWapLinkConfig.getInstance().getUser().phone);
        assertEquals("13800000000", TIMManager.getInstance().getLoginUser());
        assertNotNull(QavsdkControl.getInstance().getAVContext());
        // Closing video ends both the AV context and the IM login.
        call("PluginVideoClose", "{}");
        assertNull(QavsdkControl.getInstance().getAVContext());
        assertNull(TIMManager.getInstance().getLoginUser());
        // Text chat takes positional arguments v1 to v8; v5 becomes the identify extra of
        // ChatActivity.
        call("PluginTextArrayArgu", "{v1:'u1',v2:'张',v3:'d1',v4:'咨询',v5:'g1',v6:'sig',v7:'1400',v8:'3686'}");
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("identify"));
    }

    @Test
    public void loginErrorOpensLoginAndCloses() throws Exception {
        // A login error opens the login screen and closes the container.
        call("PluginLoginErrorArrayArgu", "{}");
        assertEquals(UserLoginActivty.class.getName(), started());
        assertTrue(a.isFinishing());
    }

    @Test
    public void callTelOnlyWithPermission() throws Exception {
        // Without CALL_PHONE the call is refused with a toast and nothing starts.
        call("PluginCallTelArrayArgu", "{tel:'10086'}");
        assertEquals(a.getString(R.string.interhos_permission_call), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call("PluginCallTelArrayArgu", "{tel:'10086'}");
        Intent tel = shadowOf(a).getNextStartedActivity();
        // With the permission, it dials directly with ACTION_CALL rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, tel.getAction());
        assertEquals("tel:10086", tel.getDataString());
    }

    @Test
    public void healthForceAsksApiUrlWithPatientAndShowsReply() throws Exception {
        MockWebServer server = TestServer.start();
        try {
            server.enqueue(new MockResponse().setBody("档案"));
            // HealthForce opens HealthForceActivity for a result with request code 1000 and passes
            // the arguments on.
            call("PluginHealthForceArrayArgu", "{apiUrl:'https://api-test.example/hf',hosId:'h1',idcard:'310',patientId:'p1',token:'t'}");
            ShadowActivity.IntentForResult hf = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(HealthForceActivity.class.getName(), hf.intent.getComponent().getClassName());
            assertEquals(1000, hf.requestCode);
            HealthForceActivity h = Robolectric.buildActivity(HealthForceActivity.class, hf.intent).setup().get();
            RecordedRequest r = server.takeRequest(10, TimeUnit.SECONDS);
            // That activity posts a form to the path of apiUrl; the idcard argument is sent as
            // idCard.
            assertEquals("/hf hosId=h1&idCard=310&patientId=p1&token=t", r.getPath() + " " + r.getBody().readUtf8());
            // The reply arrives off the main thread, so the test waits for it to appear in
            // contentView.
            await(() -> "档案".contentEquals(h.contentView.getText()));
            assertEquals("档案", h.contentView.getText().toString());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void imageSaveStoresTheImageOrSaysItFailed() throws Exception {
        MockWebServer server = TestServer.start();
        try {
            // The first reply is an image body, the second a 404.
            server.enqueue(new MockResponse().setBody("PNG-BYTES"));
            server.enqueue(new MockResponse().setResponseCode(404));
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png");
            // The first round saves the body to Pictures/a.png and shows the saved toast. The
            // second round fails, shows the fail toast, and the file still holds the first bytes.
            for (int i : new int[]{R.string.interhos_image_saved, R.string.interhos_image_save_fail}) {
                ShadowToast.reset();
                call("PluginImageSaveArgu", "{imageUrl:'https://api-test.example/img/a.png'}");
                // Downloads run in the background, so the toast marks the end of each round.
                await(() -> ShadowToast.getLatestToast() != null);
                assertEquals(a.getString(i), ShadowToast.getTextOfLatestToast());
                assertEquals("PNG-BYTES", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void webHomeUrlChangesUnlessBlankOrNull() throws Exception {
        // An empty homeUrl and the text null are both ignored, so gohome still returns to HOME.
        call("PluginSetWebHomeUrlArgu", "{homeUrl:''}");
        call("PluginSetWebHomeUrlArgu", "{homeUrl:'null'}");
        finished(a, HOME + "?action=gohome");
        a.header.backView.performClick();
        assertEquals(HOME, last(a));
        call("PluginSetWebHomeUrlArgu", "{homeUrl:'https://a.example/home2'}");
        // A real URL replaces home at once; the page does not need to finish again for back to use
        // it.
        a.header.backView.performClick();
        assertEquals("https://a.example/home2", last(a));
    }

    @Test
    public void choosePatientAnswersAndFinishWebCloses() throws Exception {
        // Choosing a patient sets result code 1000 with name and phone extras and then finishes.
        call("PluginChoosePatientArgus", "{name:'张三',phone:'13900000000'}");
        assertEquals(1000, shadowOf(a).getResultCode());
        assertEquals("张三", shadowOf(a).getResultIntent().getStringExtra("name"));
        assertEquals("13900000000", shadowOf(a).getResultIntent().getStringExtra("phone"));
        assertTrue(a.isFinishing());
        // A fresh activity replaces the finished one.
        a = open(url(HOME));
        call("PluginFinishWeb", "{}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownAndNoOpCallsDoNothing() throws Exception {
        String before = last(a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unknown names and these listed plugins leave the page, dialogs, started activities and
        // finish state unchanged.
        for (String m : new String[]{"PluginNope", "PluginCAAuthQRScan", "PluginCAAuthSendDiagnose",
                "PluginCAAuthCertificateManager", "PluginICBCPayPlatformArgus"}) {
            assertEquals(before, call(m, "{}"));
        }
        // Malformed JSON after rubik-x: is still consumed, returning true, and triggers nothing.
        assertTrue(client(a).shouldOverrideUrlLoading(a.webView, "rubik-x:{bad"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }
}
