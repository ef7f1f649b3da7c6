/*
 * Robolectric tests of WapLinkMainActivity, the web container. They cover how it picks the first
 * URL from extras, deep links, saved state or a fallback, and how page events drive the header,
 * loading dialog, error view and back handling. They also cover special URLs for PDFs, scanning,
 * sharing, local resources and phone links. The shadow web view never loads pages, so the helpers
 * feed page events straight to the activity's own clients and read the last URL it asked to load.
 * WebJSBridgeTest reuses these static helpers.
 */
package com.lanbevo.waplink.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanrelor.monkey.rubikapp.support.TestServer;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WapLinkMainActivityTest {
    /**
     * The start page used by both test classes; a.example links are not followed when they come
     * from deep links, as opensOlderExtrasDeepLinkFallbackAndNewUrl shows.
     */
    static final String HOME = "https://a.example/home";

    @Before
    public void setUp() {
        // The config singleton and the static currentUrl outlive any one activity, so every test
        // resets them to known values.
        AppWapLinkConfig config = AppWapLinkConfig.getInstance();
        config.mainEntry = false;
        config.rightActionEnabled = false;
        WapLinkMainActivity.currentUrl = null;
        // Grants these permissions for this class only; WebJSBridgeTest has its own setup without
        // them, and its phone call test depends on that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    static Intent url(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WapLinkMainActivity.class).putExtra("url", url);
    }

    static WapLinkMainActivity open(Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so the first URL has
        // already been requested when this returns.
        return Robolectric.buildActivity(WapLinkMainActivity.class, intent).setup().get();
    }

    /**
     * The shadow of the activity's own web view, which records loads, reloads, history clearing
     * and back calls.
     */
    static ShadowWebView web(WapLinkMainActivity a) {
        return shadowOf(a.webView);
    }

    static WebViewClient client(WapLinkMainActivity a) {
        return web(a).getWebViewClient();
    }

    static String last(WapLinkMainActivity a) {
        // The last URL passed to loadUrl, including the javascript: calls used to answer the page.
        return web(a).getLastLoadedUrl();
    }

    static void finished(WapLinkMainActivity a, String url) {
        // Feeds a page-finished event for this URL to the activity's own client; nothing is
        // actually loaded.
        client(a).onPageFinished(a.webView, url);
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so work
        // posted from background threads runs. On timeout it returns quietly, and the next
        // assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** PdfRenderer's pdfium is native: under Robolectric every file has two 1x1 pages that draw nothing */
    @Implements(PdfProcessor.class)
    public static class ShadowPdfProcessor {
        /**
         * Because create does nothing, no bytes are parsed, so any downloaded body opens as a
         * two-page document.
         */
        @Implementation protected void create(ParcelFileDescriptor input, LoadParams params) {}
        @Implementation protected int getNumPages() { return 2; }
        @Implementation protected int getPageWidth(int page) { return 1; }
        @Implementation protected int getPageHeight(int page) { return 1; }
        @Implementation protected void retainPage(int page) {}
        @Implementation protected void releasePage(int page) {}
        @Implementation protected void renderPage(int page, Bitmap b, Rect r, Matrix m, RenderParams p, boolean f) {}
    }

    @Test
    public void opensModelThroughSonicKeepsItOnRestartAndChecksUpdate() throws Exception {
        MockWebServer server = TestServer.start();
        try {
            // The queued reply answers the version check; the test checks only the request that
            // was sent.
            server.enqueue(new MockResponse().setBody("{\"R\":200,\"data\":{\"versionCode\":1}}"));
            WaplinkEnterModel model = new WaplinkEnterModel();
            model.url = "https://a.example/m.html";
            // A WaplinkEnterModel passed in the "model" extra supplies the start URL.
            ActivityController<WapLinkMainActivity> c = Robolectric.buildActivity(WapLinkMainActivity.class,
                    new Intent().putExtra("model", model)).setup();
            assertEquals(model.url, last(c.get()));
            // The version check reaches the test server as a JSON body naming the appVersion api.
            // takeRequest returns null after 10 s, which fails here.
            assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("\"api\":\"appVersion\""));
            Bundle state = new Bundle();
            // Saving state and then building a new activity with an empty intent acts as a
            // restart; the restored URL must win over the fallback.
            c.saveInstanceState(state);
            assertEquals(model.url, last(Robolectric.buildActivity(WapLinkMainActivity.class, new Intent()).setup(state).get()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void opensOlderExtrasDeepLinkFallbackAndNewUrl() {
        assertEquals(HOME, last(open(url(HOME))));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hospital_url), last(open(new Intent())));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rubikapp://open?url=https://api-test.example/deep"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must route this link to WapLinkMainActivity.
        assertEquals(WapLinkMainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("https://api-test.example/deep", last(open(link)));
        // The same link pointing at a.example is not followed and falls back to hospital_url, so
        // the host limits which deep links are accepted.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hospital_url),
                last(open(new Intent(link).setData(Uri.parse("rubikapp://open?url=https://a.example/deep")))));
        ActivityController<WapLinkMainActivity> c = Robolectric.buildActivity(WapLinkMainActivity.class, url(HOME)).setup();
        // While the activity is open, actionNewUrl with a new_url extra replaces the page, and a
        // deep link does the same.
        c.newIntent(new Intent(WapLinkMainActivity.actionNewUrl).putExtra("new_url", "https://a.example/new"));
        assertEquals("https://a.example/new", last(c.get()));
        c.newIntent(link);
        assertEquals("https://api-test.example/deep", last(c.get()));
    }

    @Test
    public void guideShowsUntilSeen() {
        open(url(HOME));
        // The first open shows a guide dialog.
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        guide.dismiss();
        // Idling lets the dismissal be handled before the second open.
        ShadowLooper.idleMainLooper();
        open(url(HOME));
        // No new dialog appears on the second open, so having seen the guide is remembered across
        // instances.
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pageFinishAppliesPageRules() {
        AppWapLinkConfig.getInstance().rightActionEnabled = true;
        // The right action needs both the config flag and an action_url extra. It shows on other
        // pages and is hidden on the page whose URL ends with that value.
        WapLinkMainActivity a = open(url(HOME).putExtra("action_url", "act.html"));
        TextView back = (TextView) a.header.backView;
        View right = a.findViewById(R.id.interhos_right);
        // The loading dialog shows from creation until the first page finishes.
        assertTrue(a.loadingDialog.isShowing());
        finished(a, HOME);
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, right.getVisibility());
        finished(a, "https://a.example/act.html");
        assertEquals(View.GONE, right.getVisibility());
        // The action query parameter of the finished URL sets the header: hidden hides it, none
        // hides back, and gohome labels back 首页. A URL without an action gives 返回.
        finished(a, "https://a.example/p?action=hidden");
        assertEquals(View.GONE, a.findViewById(R.id.interhos_header).getVisibility());
        finished(a, "https://a.example/p?action=none");
        assertEquals(View.GONE, back.getVisibility());
        finished(a, "https://a.example/p?action=gohome");
        assertEquals("首页", back.getText().toString());
        finished(a, "https://a.example/p");
        assertEquals("返回", back.getText().toString());

        // A title received from the chrome client appears in the header.
        web(a).getWebChromeClient().onReceivedTitle(a.webView, "挂号");
        finished(a, a.webView.getUrl());
        assertEquals("挂号", a.header.getTitle());
        // A blank title is replaced at once by the default header title, with no page finish
        // needed.
        web(a).getWebChromeClient().onReceivedTitle(a.webView, " ");
        assertEquals(a.getString(R.string.interhos_header_title), a.header.getTitle());

        // After an error for this URL, the error view stays up and the web view stays hidden even
        // when the URL then reports finished.
        client(a).onReceivedError(a.webView, -2, "down", HOME);
        finished(a, HOME);
        assertEquals(View.VISIBLE, a.errorView.getVisibility());
        assertEquals(View.GONE, a.webView.getVisibility());
        // Clicking the error view reloads exactly once.
        a.errorView.performClick();
        assertEquals(1, web(a).getReloadInvocations());

        // When the page URL has a user-phone cookie, page finish passes that number to the
        // initXinGe line logged under the WebJSUtils tag.
        CookieManager.getInstance().setCookie(HOME, "user-phone=13800138000");
        finished(a, HOME);
        assertTrue(ShadowLog.getLogsForTag("WebJSUtils").toString().contains("initXinGe: 13800138000"));
    }

    @Test
    public void backFollowsHomeStatus() {
        WapLinkMainActivity a = open(url(HOME).putExtra("warn_urls", new String[]{"pay.html"}));
        View back = a.header.backView;
        // On a gohome page, back loads the home URL rather than going back in history.
        finished(a, "https://a.example/p?action=gohome");
        back.performClick();
        assertEquals(HOME, last(a));
        // When history records the home URL, the activity clears history, so back cannot return
        // past home.
        client(a).doUpdateVisitedHistory(a.webView, HOME, false);
        assertTrue(web(a).wasClearHistoryCalled());
        finished(a, "https://a.example/pay.html");
        back.performClick();
        assertTrue(a.confirmDialog.isShowing());
        a.confirmDialog.dismiss();
        finished(a, "https://a.example/p");
        // On a normal page, a pending URL is loaded and used up first; only the next back goes
        // back in history.
        web(a).setCanGoBack(true);
        a.setPendingUrl("https://a.example/pending");
        back.performClick();
        assertEquals("https://a.example/pending", last(a));
        back.performClick();
        assertEquals(1, web(a).getGoBackInvocations());
        // On a finishInternetHospital page, back finishes the activity.
        finished(a, "https://a.example/p?action=finishInternetHospital");
        back.performClick();
        assertTrue(a.isFinishing());

        // Without mainEntry, the close button finishes the activity.
        WapLinkMainActivity b = open(url(HOME));
        b.findViewById(R.id.interhos_close).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void mainEntryClosesHomeAndLeavesOnSecondBack() {
        // As the main entry, close returns to HOME instead of finishing, and the back key takes
        // two presses: the first only shows the exit toast.
        AppWapLinkConfig.getInstance().mainEntry = true;
        WapLinkMainActivity a = open(url(HOME));
        finished(a, "https://a.example/p");
        a.findViewById(R.id.interhos_close).performClick();
        assertEquals(HOME, last(a));
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertEquals(a.getString(R.string.interhos_exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The two presses follow each other with no time passing between them.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertTrue(a.isFinishing());
    }

    /**
     * The PDF processor shadow lets the reader open the served bytes. The reader's result reaches
     * the page, and a second tap reuses the downloaded file.
     */
    @Test
    @Config(shadows = ShadowPdfProcessor.class)
    public void pdfDownloadsOnceAndReaderAnswerReachesPage() throws Exception {
        MockWebServer files = new MockWebServer();
        files.enqueue(new MockResponse().setBody("%PDF-1.4"));
        files.start();
        try {
            WapLinkMainActivity a = open(url(HOME));
            String link = files.url("/doc/report.pdf").toString();
            // The activity takes over a .pdf link, returning true, and downloads it in the
            // background, hence the wait for the reader to start.
            assertTrue(client(a).shouldOverrideUrlLoading(a.webView, link));
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent pdf = shadowOf(a).getNextStartedActivity();
            assertEquals(PDFClientActivity.class.getName(), pdf.getComponent().getClassName());
            PDFClientActivity reader = Robolectric.buildActivity(PDFClientActivity.class, pdf).setup().get();
            // The reader sets no result until its page view is tapped.
            assertNull(shadowOf(reader).getResultIntent());
            reader.pageView.performClick();
            shadowOf(a).receiveResult(pdf, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
            // The reader's answer is handed to the page as changPdfStatus('1').
            assertEquals("javascript:changPdfStatus('1')", last(a));
            client(a).shouldOverrideUrlLoading(a.webView, link);
            assertEquals(pdf.getComponent(), shadowOf(a).getNextStartedActivity().getComponent());
            // The second tap opens the reader again without another download: the server saw only
            // one request.
            assertEquals(1, files.getRequestCount());
        } finally {
            files.shutdown();
        }
    }

    @Test
    public void scanOpensScannerWhoseCodeReachesPage() throws Exception {
        WapLinkMainActivity a = open(url(HOME));
        // An action=scan URL opens BarCodeActivity.
        client(a).shouldOverrideUrlLoading(a.webView, "https://a.example/p?action=scan");
        Intent scan = shadowOf(a).getNextStartedActivity();
        BarCodeActivity s = Robolectric.buildActivity(BarCodeActivity.class, scan).setup().get();
        // The scanner's first content child is its preview surface. Calling surfaceCreated by hand
        // starts the camera, because the fake holder never calls it.
        SurfaceView preview = (SurfaceView) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = s.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded at the preview size, so each matrix cell maps to one frame pixel.
        BitMatrix code = new QRCodeWriter().encode("C-42", BarcodeFormat.QR_CODE, size.width, size.height);
        // A 4:2:0 YUV frame holds width*height luminance bytes plus half as many chroma bytes; an
        // all-white frame contains no code.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        // A frame without a code keeps the scanner open.
        assertFalse(s.isFinishing());
        // Only the luminance plane is written, dark for set cells; the chroma bytes stay at 255.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(scan, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // The decoded text reaches the page as a getCourseId call with the code in double quotes.
        assertEquals("javascript:getCourseId(\"C-42\")", last(a));
        // A code containing a single quote passes through unchanged inside the double quotes.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "C'42"));
        assertEquals("javascript:getCourseId(\"C'42\")", last(a));
    }

    @Test
    public void sharePageShowsShareDialog() {
        WapLinkMainActivity a = open(url(HOME).putExtra("share_data", "看看_https://a.example/s"));
        // With share_data in the extras, the fx.html page shows the share dialog as soon as it
        // starts loading, not when it finishes.
        client(a).onPageStarted(a.webView, "https://a.example/fx.html", null);
        assertEquals(a.getString(com.lanrelor.monkey.rubikapp.R.string.share_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void servesLocalResourcesAndHandlesUrls() throws Exception {
        WapLinkMainActivity a = open(url(HOME));
        // A file under the resource directory is served for the same path on the
        // resources.webapp.example host.
        File css = new File(AppWapLinkConfig.getResourceDir() + "/css/a.css");
        css.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(css)) {
            out.write("body{}".getBytes());
        }
        assertEquals("body{}", new Scanner(client(a).shouldInterceptRequest(a.webView,
                "http://resources.webapp.example/css/a.css").getData()).nextLine());
        // A missing file, a path climbing out of the resource directory and any other host all
        // give null, so the web view loads them itself.
        assertNull(client(a).shouldInterceptRequest(a.webView, "http://resources.webapp.example/css/b.css"));
        // The file is moved just outside the directory, so the ../ request names a file that
        // really exists.
        File outside = new File(new File(AppWapLinkConfig.getResourceDir()).getParentFile(), "a.css");
        assertTrue(css.renameTo(outside));
        assertNull(client(a).shouldInterceptRequest(a.webView, "http://resources.webapp.example/../a.css"));
        assertNull(client(a).shouldInterceptRequest(a.webView, "https://a.example/css/a.css"));

        // An ordinary https link loads in the same web view, while a tel: link is handed to the
        // system as ACTION_VIEW.
        client(a).shouldOverrideUrlLoading(a.webView, "https://a.example/next");
        assertEquals("https://a.example/next", last(a));
        client(a).shouldOverrideUrlLoading(a.webView, "tel:10086");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
    }

    @Test
    public void routeOpensContainerForWebAction() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // RouteUtils sends the "web" action to this container, which loads the given URL first.
        RouteUtils.route(home, "web", "https://a.example/block");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WapLinkMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://a.example/block", last(open(intent)));
    }
}
