/*
 * Hosts a hybrid web app in one WebView and ties its pages to a native header, dialogs, downloads
 * and scanning. onCreate fixes the order: loadModel builds the entry model, the views and header
 * are created, an incoming intent may redirect the start URL, and only then does initWebView
 * install the clients, start a Sonic session and load the page. Most behaviour after that is
 * driven by the loaded URL. onPageFinished matches it against markers and the model's URL lists to
 * pick a homeStatus. The header's back button, the hardware back key and handleBack then consult
 * that status. JavaScript-facing setters change the right button, its callback and the home URL.
 */
package com.lanbevo.waplink.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.WebViewInstrumentation;
import com.mdp.collect.download.FileDownloadUtils;
import com.mdp.collect.download.inter.DownloadListener;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanbevo.waplink.sonic.SonicJavaScriptInterface;
import com.lanbevo.waplink.sonic.SonicRuntimeImpl;
import com.lanbevo.waplink.sonic.SonicSessionClientImpl;
import com.lanbevo.waplink.updata.UpdataUtils;
import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.lanbevo.waplink.utils.SharePreUtils;
import com.lanbevo.waplink.utils.WebJSUtils;
import com.lanbevo.waplink.utils.WebViewUtils;
import com.lanbevo.waplink.widget.AdvancedWebView;
import com.lanbevo.waplink.widget.DialogHelper;
import com.lanbevo.waplink.widget.InterHosHeader;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.lanrelor.tencent.im.model.Global;
import com.lanrelor.umeng.share.widget.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class WapLinkMainActivity extends BaseWapActivity implements DownloadListener{
    /**
     * The WebView subclass; handleBack asks it first whether it can consume a back press before
     * any history or status logic runs.
     */
    AdvancedWebView webView;
    TextView errorView;
    WebViewUtils webViewUtils;
    WebJSUtils webJsUtils;
    InterHosHeader header;
    Dialog confirmDialog;
    Dialog loadingDialog;
    /**
     * Set by either onReceivedError overload and cleared in onPageStarted; onPageFinished reads it
     * to show either the WebView or the tappable error view.
     */
    Boolean pageError = false;
    ShareDialog shareDialog;
    /**
     * Set to "1" for pages ending in ghfx.html and to "0" for other fx.html share pages, just
     * before the share dialog opens.
     */
    String shareType;
    /**
     * Process-wide settings singleton; its flags (main entry, top bar, right action, exact home
     * match, can go home, style) steer the header and navigation decisions.
     */
    AppWapLinkConfig config;
    /**
     * Entry parameters for the whole session; written to the saved-state bundle so a recreated
     * activity restores the same URLs.
     */
    WaplinkEnterModel enterModel;
    //旧版入口参数，未传入model时从intent读取
    @Deprecated
    String url;
    @Deprecated
    String homeUrl;
    @Deprecated
    String actionUrl;
    @Deprecated
    String finishUrl;
    @Deprecated
    String shareData;
    @Deprecated
    String[] warnUrls;
    @Deprecated
    String[] goHomeUrls;

    public final static String actionNewUrl="com.lanbevo.waplink.activity.WapLinkMainActivity.ACTION_NEW_URL";

    /**
     * URL the model settled on in loadModel; a finished page that equals it exactly is always
     * treated as home (status 2).
     */
    String initialUrl;
    /**
     * JavaScript function name called when the header's right button is tapped; set through
     * setRightStatus or setCallbackName.
     */
    String callbackName;
    /**
     * One-shot URL that the next back press loads instead of navigating; cleared on use and
     * whenever a link is followed in shouldOverrideUrlLoading.
     */
    String pendingUrl;
    /**
     * Static, so it survives this instance; it holds the last finished page URL and is read by
     * onResume and onKeyDown for the action=noalert and action=none markers.
     */
    public static String currentUrl;
    public static boolean sessionFlag = false;
    public SonicSession sonicSession;
    /**
     * Guards against starting a second PDF download while one runs; every DownloadListener
     * callback except onProgress resets it.
     */
    boolean pdfDownloading = false;
    /**
     * Navigation mode from setHomeStatus: 1 plain back, 2 home page, 3 go-home page, 4 confirm
     * before leaving, 5 action page, 6 back hidden, 7 top bar hidden, 8 finish on back.
     */
    int homeStatus = 1;
    /**
     * 50 is the resting value; any other value, set by setRightStatus, makes the next
     * onPageFinished keep the page-supplied right button once before resetting to 50.
     */
    int rightStatus = 50;
    /**
     * Page titles keyed by URL from onReceivedTitle, so onPageFinished can restore a title when a
     * page is revisited without a fresh title event.
     */
    HashMap<String, String> titles = new HashMap<>();
    /**
     * Set by goHome and consumed by the next doUpdateVisitedHistory, so history is wiped only
     * after the home page's own entry has been recorded.
     */
    boolean clearHistory = false;

    public final static int REQUEST_SCAN = 100;
    public final static int REQUEST_PDF = 101;

    /**
     * Time of the last back press that showed the exit toast, for the press-twice-to-exit rule.
     */
    private long lastBackTime;

    /**
     * Order matters: handleIntent runs before initWebView, so a deep-link redirect rewrites
     * enterModel.url and the session is then created for that URL rather than the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_interhos_wap);
        loadModel(savedInstanceState);
        initShare();
        initViews();
        initHeader();
        if(getIntent()!=null){
            handleIntent(getIntent());
        }
        initDialogs();
        initWebView();
        checkPermissions();
        showGuideDialog();

        UpdataUtils.checkUpdate(this);
    }

    /**
     * Collects only the runtime permissions not yet granted and asks for all of them in one
     * request with code 0; nothing is requested below API 23, where install-time grants apply.
     */
    void checkPermissions(){
        List<String> permissions = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            if(permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 0:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                }
                break;
        }
    }

    /**
     * Shows the guide dialog only when the stored guide state is 0.
     */
    private void showGuideDialog(){
        int display = SharePreUtils.getGuideState(this);
        if(display == 0){
            Dialog dialog = DialogHelper.createGuideDialog(this);
            dialog.show();
        }
    }

    /**
     * Builds enterModel from the parcelable "model" extra, from the legacy flat extras, or from
     * the saved bundle on recreation, then fills defaults. An empty url falls back to the
     * hospital_url string, a null homeUrl copies url, and a null goHomeUrls becomes the single
     * marker "action=gohome", so later URL checks can rely on these fields.
     */
    private void loadModel(Bundle savedInstanceState){
        if(savedInstanceState == null) {
            Intent intent = getIntent();
            enterModel = intent.getParcelableExtra("model");
            if(enterModel == null) {
                url = intent.getStringExtra("url");
                homeUrl = intent.getStringExtra("home_url");
                actionUrl = intent.getStringExtra("action_url");
                finishUrl = intent.getStringExtra("finish_url");
                shareData = intent.getStringExtra("share_data");
                warnUrls = intent.getStringArrayExtra("warn_urls");
                goHomeUrls = intent.getStringArrayExtra("go_home_urls");

                enterModel = new WaplinkEnterModel();
                enterModel.url = url;
                enterModel.homeUrl = homeUrl;
                enterModel.actionUrl = actionUrl;
                enterModel.shareData = shareData;
                enterModel.warnUrls = warnUrls;
                enterModel.goHomeUrls = goHomeUrls;
                enterModel.finishUrl = finishUrl;
            }
        }
        else{
            enterModel = savedInstanceState.getParcelable("model");
        }
        //做一个容错
        if(enterModel.url == null || enterModel.url.isEmpty()){
            enterModel.url = getResources().getString(R.string.hospital_url);
        }

        if(enterModel.homeUrl == null){
            enterModel.homeUrl = enterModel.url;
        }
        initialUrl = enterModel.url;
        if(enterModel.goHomeUrls == null){
            enterModel.goHomeUrls = new String[1];
            enterModel.goHomeUrls[0] = "action=gohome";
        }

        config = AppWapLinkConfig.getInstance();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null) {
            handleIntent(intent);
            setIntent(intent);
        }
    }

    /**
     * Three intent shapes are accepted. An ACTION_NEW_URL action loads new_url directly, and type
     * 2 with a JSON "data" extra starts a recorded video class. Any other intent is treated as a
     * deep link, which either carries an embedded http URL or a JSON object in its query.
     */
    private void handleIntent(Intent intent){
        if(actionNewUrl.equals(intent.getAction())) {
            String newurl = intent.getStringExtra("new_url");
            webView.loadUrl(newurl);
        }
        else {
            int type = intent.getIntExtra("type", -1);
            String data = intent.getStringExtra("data");

            Log.i("doNewIntent: ", "type: " + type);
            Log.i("doNewIntent: ", "data: " + data);
            if(type == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    int classId = jsonObject.optInt("classid");
                    //启动视频录播课程
                    ActionManager manager = ActionManager.getInstance(this);
                    manager.setData(jsonObject);
                    manager.setRecordClassId(classId);
                    manager.startVideoAction();
                    System.out.println("jsonObject:" + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                String scheme = intent.getScheme();
                Uri uri = intent.getData();

                System.out.println("scheme:" + scheme);

                if (uri != null) {

                    // The data URI is read as text. If it contains "http", everything from the
                    // last occurrence to the end is used as the target URL; otherwise the query is
                    // scanned for a JSON object.
                    String query = uri.getQuery();

                    List<String> pathSegments = uri.getPathSegments();
                    int start = uri.toString().lastIndexOf("http");
                    int end = uri.toString().length();
                    if (start != -1 && end != -1 && start < end) {
                        //可用url启动app，只限本应用网页的域名
                        String redirectUrl = uri.toString().substring(start, end);
                        // The redirect is only accepted when its host equals the host of the
                        // hospital_url resource, compared without case; any other host ends
                        // handling here.
                        if (!Uri.parse(getString(R.string.hospital_url)).getHost().equalsIgnoreCase(Uri.parse(redirectUrl).getHost())) {
                            return;
                        }
                        if (enterModel == null) {
                            enterModel = new WaplinkEnterModel();
                        }
                        enterModel.url = redirectUrl;
                        enterModel.homeUrl = redirectUrl;
                        //onCreate中webViewUtils尚未创建，稍后由homeUrl初始化
                        if (webViewUtils != null) {
                            webViewUtils.resourceFolder = redirectUrl;
                            webView.loadUrl(redirectUrl);
                        }
                    } else if (query != null) {

                        // Backslashes are stripped and the text from the first "{" to the last "}"
                        // is parsed. For a query like x={"classid":5}, that yields {"classid":5}
                        // and class id 5 is handed to the action manager.
                        String content = query.replace("\\", "");
                        int indexStart = content.indexOf("{");
                        int indexEnd = content.lastIndexOf("}");

                        if (indexStart != -1 && indexEnd != -1 && indexStart < indexEnd) {

                            content = content.substring(indexStart, indexEnd + 1);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(content);
                                int classId = jsonObject.optInt("classid");
                                //启动视频录播课程
                                ActionManager manager = ActionManager.getInstance(this);
                                manager.setData(jsonObject);
                                manager.setRecordClassId(classId);
                                manager.startVideoAction();

                                System.out.println("jsonObject:" + jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("model",enterModel);
    }

    /**
     * shareData is expected as two parts joined by an underscore; isShareEmpty has already checked
     * that an underscore exists, so index 1 is present. "A_B" gives "A" and "B", and any further
     * parts are ignored.
     */
    private void initShare(){
        if(!isShareEmpty()){
            shareDialog = new ShareDialog(this);
            String[] dataList = enterModel.shareData.split("_");
            shareDialog.setShareInfo(this.getString(R.string.app_name), dataList[0], dataList[1], R.drawable.ic_launcher);

        }
    }



    private void initViews(){
        // Stores the package name in the config before any view code runs.
        AppWapLinkConfig.packageName = getPackageName();
        webView = (AdvancedWebView) findViewById(R.id.wb_main);
        errorView = (TextView) findViewById(R.id.iv_error);
    }

    private void initHeader(){
        // Back, right and close buttons of the native header are wired here; each listener first
        // reports the click to the crash trail.
        this.header = new InterHosHeader(this);
        this.header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WapLinkMainActivity.class);
                // Status 3 goes home, 4 asks for confirmation, 8 closes the activity and every
                // other status, including 1 and 2, uses the shared back logic.
                switch (homeStatus){
                    case 1:
                        handleBack();
                        break;
                    case 2:
                        handleBack();
                        break;
                    case 3:
                        goHome();
                        break;
                    case 4:
                        showConfirmDialog();
                        break;
                    case 8:
                        finish();
                        break;
                    default:
                        handleBack();
                        break;
                }
            }
        });

        this.header.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WapLinkMainActivity.class);
                // The page's registered callback receives {"R":"200"} when the right button is
                // tapped.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("R","200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webJsUtils.runJavaScriptCallback(callbackName,jsonObject);
            }
        });

        this.header.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WapLinkMainActivity.class);
                // Closing a main-entry activity returns to the home page instead of finishing,
                // provided goHome is allowed; otherwise the activity ends.
                if (config.isMainEntry()) {
                    goHome();
                } else {
                    finish();
                }
            }

        });
    }



    /**
     * Confirming the dialog re-runs the normal back handling; handleBack only reopens the dialog
     * when it is not already showing. The loading dialog is shown immediately and dismissed by
     * onPageFinished.
     */
    private void initDialogs(){
        confirmDialog = DialogHelper.createConfirmDialog(this, this.getString(R.string.interhos_confirm_mes),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    handleBack();
            }
        });
        loadingDialog = DialogHelper.createLoadingDialog(this);
        loadingDialog.show();

    }

    /**
     * The clients are installed before configuring and loading, so the first page already goes
     * through the error, status and intercept logic. A Sonic session is created for enterModel.url
     * with local server support. With a session the client binds the WebView and signals it is
     * ready; without one the URL is loaded directly.
     */
    private void initWebView(){
        initChromeClient();
        initWebViewClient();
        initErrorClick();
        webViewUtils = new WebViewUtils();
        webViewUtils.configureWebView(this.webView);
        webViewUtils.resourceFolder = enterModel.homeUrl;
        webJsUtils = new WebJSUtils(this,webView);
        this.webView.setFindListener(new TestFindListener(this));

        // 1. 初始化 SonicEngine
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        // 2. 创建 session
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);
        sonicSession = SonicEngine.getInstance().createSession(enterModel.url, sessionConfigBuilder.build());
        SonicSessionClientImpl sonicSessionClient = null;
        // 3. 注册Java与JS的接口
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
            webView.setSonicSession(sonicSession);
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        Intent intent = getIntent();
        // The load start time is stored on the activity intent, which is then handed to the Sonic
        // JavaScript interface.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        webView.addJavascriptInterface(new SonicJavaScriptInterface(sonicSessionClient, intent), "sonic");

        if (sonicSessionClient != null) {

            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
        } else { // default mode
            webView.loadUrl(enterModel.url);
        }
        // Fixes text zoom at 100 percent, which together with the font scale override in
        // getResources keeps page text independent of system font size.
        webView.getSettings().setTextZoom(100);

    }

    /**
     * Alerts stay suppressed while the page shown on return still carries action=noalert; onPause
     * always clears the flag so other screens are unaffected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(currentUrl != null && currentUrl.contains("action=noalert")) {
            Global.setNoAlert(true);
        }else {
            Global.setNoAlert(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Global.setNoAlert(false);
    }

    /**
     * True when there is no share text or it lacks the underscore separator; initShare and
     * onPageStarted both use it, so shareDialog exists whenever this returns false.
     */
    private boolean isShareEmpty(){
        return enterModel.shareData == null || enterModel.shareData.isEmpty() || !enterModel.shareData.contains("_");
    }

    /**
     * Forces a font scale of 1 on every resources lookup, so layouts ignore the system font size
     * setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        configuration.fontScale=1;  //1 设置正常字体大小的倍数
        res.updateConfiguration(null, null);
        return res;
    }


    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageError = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                pageError = true;
            }

            // Share pages open the share dialog instead of the loading dialog. ghfx.html is tested
            // inside the branch because that name also ends with fx.html.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                InterHosLogUtils.log("onPageStarted'url  = "+url);
                if (!isShareEmpty() && (url.endsWith("fx.html") || url.endsWith("ghfx.html"))) {
                    if(url.endsWith("ghfx.html")){
                        shareType = "1";
                    }
                    else {
                        shareType ="0";
                    }
                    shareDialog.show();
                }
                else{
                    // chat-record pages skip the loading dialog and the alert flag update.
                    if(url.contains("chat-record")){
                        return;
                    }
                    // Reaching any URL that contains the model's finishUrl closes the activity
                    // before the page is shown.
                    if(enterModel.finishUrl != null && url.contains(enterModel.finishUrl)){
                        finish();
                        return;
                    }
                    pageError = false;
                    loadingDialog.show();
                    if(currentUrl != null && currentUrl.contains("action=noalert")) {
                        Global.setNoAlert(true);
                    }else {
                        Global.setNoAlert(false);
                    }
                }
            }

            // Clearing here rather than in goHome means the home page's new history entry exists
            // before history is wiped, so back from home has nowhere to return to.
            public void doUpdateVisitedHistory (WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (clearHistory) {
                    clearHistory = false;
                    try {
                        webView.clearHistory();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }


            // Updates shared state, then works out how the header and back button behave for this
            // URL. Markers are checked in priority order: action=hidden, action=none,
            // action=finishInternetHospital, goHomeUrls, warnUrls, then the home URL. After that,
            // an exact initialUrl match forces status 2 and an actionUrl match can raise it to 5.
            // For example, an initialUrl that also contains actionUrl ends at 5 when the right
            // action is enabled.
            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;
                Log.i("---------", "onPageFinished:url " + url);

                if(currentUrl != null && currentUrl.contains("action=noalert")) {
                    Global.setNoAlert(true);
                }else {
                    Global.setNoAlert(false);
                }


                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                InterHosLogUtils.log("hasCookie = "+(CookieStr != null));
                // The phone number is read as the 11 characters after "user-phone=", whose own
                // length is 11. It is only read when the cookie text is long enough to hold all of
                // them, and it is then used to register for push.
                if(CookieStr != null){
                    int phoneIndex = CookieStr.indexOf("user-phone=");
                    if(phoneIndex != -1 && CookieStr.length() >= phoneIndex + 22) {
                        String phone = CookieStr.substring(phoneIndex+11,phoneIndex+22);
                        webJsUtils.registerXinGePush(getApplication(),phone);
                    }
                }


                super.onPageFinished(view, url);
                if (sonicSession != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
                InterHosLogUtils.log("onPageFinished'url  = "+url);
                webView.getSettings().setBlockNetworkImage(false);
                // pageError was set by onReceivedError during this load, so a failed page is
                // replaced by the error view until a tap reloads it.
                webView.setVisibility(pageError ? View.GONE : View.VISIBLE);
                errorView.setVisibility(pageError ? View.VISIBLE : View.GONE);
                if(titles.get(url) != null && !"".equals(titles.get(url).trim())){
                    header.setTitle(titles.get(url));
                }
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                if(config.isTopBarEnabled()){
                    header.setTopBarMode(true);
                }

                // When no page asked for a custom right button since the last load, the button is
                // reset from config and drawn unselected; rightStatus then returns to 50 so the
                // override lasts one page.
                if(rightStatus == 50){
                    if(!config.isRightActionEnabled()){
                        header.showRightAction(false);
                    }
                    else{
                        header.showRightAction(true);
                    }
                    header.setRightBackground(R.drawable.bg_interhos_action_unselect);
                }
                rightStatus = 50;
                // Each early return still reports the finished page to instrumentation, which
                // every exit from this method does.
                if (url.contains("action=hidden")) {
                    setHomeStatus(7);
                    WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity.class,view);
                    return;
                }
                else {
                    if(!config.isTopBarEnabled() || url.contains("action=show")) {
                        header.setTopBarMode(false);
                    }
                    if (url.contains("action=none")) {
                        setHomeStatus(6);
                        WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity.class, view);
                        return;
                    }
                    else if(url.contains("action=finishInternetHospital")){
                        setHomeStatus(8);
                        WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity.class, view);
                        return;
                    }

                        // Any matching go-home marker sets status 3 and stops. Non-matches set 1,
                        // so the result is 1 when nothing in the list matches.
                        if (enterModel.goHomeUrls != null && enterModel.goHomeUrls.length > 0) {
                            for (int i = 0; i < enterModel.goHomeUrls.length; i++) {
                                if (url.contains(enterModel.goHomeUrls[i])){
                                    setHomeStatus(3);
                                    WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity.class, view);
                                    return;
                                }
                                else {
                                    setHomeStatus(1);
                                }
                            }
                        }

                        // Warn URLs work the same way, with status 4 meaning the back button asks
                        // for confirmation first.
                        if (enterModel.warnUrls != null && enterModel.warnUrls.length > 0) {
                            for (int i = 0; i < enterModel.warnUrls.length; i++) {
                                if (url.contains(enterModel.warnUrls[i])){
                                    setHomeStatus(4);
                                    WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity.class, view);
                                    return;
                                }
                                else {
                                    setHomeStatus(1);
                                }
                            }
                        }

                        // Home detection compares against resourceFolder, which starts as homeUrl
                        // and can be replaced by setWebUrl. Exact mode needs equality; otherwise a
                        // URL containing it, such as the home URL with a query, also counts as
                        // home.
                        if (config.isExactHomeMatch()) {
                            if (webViewUtils.resourceFolder != null && url.equals(webViewUtils.resourceFolder)) {
                                setHomeStatus(2);
                            } else {
                                setHomeStatus(1);
                            }
                        } else {
                            if (webViewUtils.resourceFolder != null && url.contains(webViewUtils.resourceFolder)) {
                                setHomeStatus(2);
                            } else {
                                setHomeStatus(1);
                            }
                        }
                    if (initialUrl != null && url.equals(initialUrl)) {
                        setHomeStatus(2);
                    }
                    if (enterModel.actionUrl != null && url.contains(enterModel.actionUrl)) {
                        if (config.isRightActionEnabled()) {
                            setHomeStatus(5);
                        }
                    }
                }
                // The mobile pay page always shows without the top bar mode.
                if(url.startsWith("https://pay.example/pay/mobilePay.htm")){
                    header.setTopBarMode(false);
                }

                WebViewInstrumentation.webViewPageFinished(WapLinkMainActivity.class, view);
            }


            // Every navigation is consumed here. PDF links are opened natively and scan links
            // start the barcode activity. All other URLs go to webViewUtils.handleUrl, which
            // decides how to load them.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    InterHosLogUtils.log("shouldOverrideUrlLoading  = "+url);
                if (url.toLowerCase().endsWith("pdf")) {
                    // The real file URL is whatever follows the last "PDFurl="; for
                    // viewer?PDFurl=/docs/a.pdf that is /docs/a.pdf and the file name is a.pdf. An
                    // already downloaded file opens at once, otherwise a single download starts
                    // and onComplete opens it.
                    String[] strs = url.split("PDFurl=");
                    if (strs.length < 1)
                        return false;
                    String loadurl = strs[strs.length - 1];
                    String fileName = loadurl.substring(loadurl.lastIndexOf("/") + 1, loadurl.length());
                    File file = new File(FileDownloadUtils.getDownloadDir(), fileName);
                    if (file.exists() && !pdfDownloading) {
                        openPdf(file.getAbsolutePath());
                    } else {
                        if (!pdfDownloading) {
                            FileDownloadUtils fileDownloadUtils = FileDownloadUtils.with(WapLinkMainActivity.this);
                            fileDownloadUtils.addTask(loadurl, fileName).setListener(WapLinkMainActivity.this);
                            fileDownloadUtils.start();
                            pdfDownloading = true;
                        }
                    }
                    return true;
                }

                if(url.endsWith("action=scan")){
                    Intent intent = new Intent(WapLinkMainActivity.this, BarCodeActivity.class);
                    startActivityForResult(intent, REQUEST_SCAN);
                } else {
                    // Following a link drops any pending back URL, so a later back press navigates
                    // normally.
                    pendingUrl = null;
                    webViewUtils.handleUrl(webJsUtils, view, url);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    response = super.shouldInterceptRequest(view, url);
                    try {
                        response = webViewUtils.interceptResource(WapLinkMainActivity.this, response, url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        });
    }

    private void initErrorClick() {
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WapLinkMainActivity.class);
                webView.reload();
            }
        });
    }



    /**
     * When the top activity of the running task is that assist activity from this package, the
     * activity relaunches itself with CLEAR_TOP, bringing itself back to the front without
     * animation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isAssistActivityOnTop()) {
            Intent intentBack = new Intent(this, getClass());
            intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentBack.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentBack);
        }
    }

    /**
     * The Sonic session is destroyed before the WebView it is bound to.
     */
    @Override
    protected void onDestroy() {
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        webView.destroy();
        super.onDestroy();
    }

    private boolean isAssistActivityOnTop() {
        String assistActivityName = "com.tencent.connect.common.AssistActivity";
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        if (!rti.isEmpty()) {
            ComponentName cn = rti.get(0).topActivity;
            if (cn.getPackageName().equals(this.getPackageName()) && cn.getClassName().equals(assistActivityName)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Result code 1002 reloads the current page whatever the request was, and is checked first.
     * Scan and PDF results call page functions. Every other result goes to the WebView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode == 1002){
            InterHosLogUtils.log("refreshing");
            String url = webView.getUrl();
            webView.loadUrl(url);
        }
        else if(requestCode == REQUEST_SCAN){
            if(resultCode == RESULT_OK){
                String code = data.getStringExtra("barcode");
                InterHosLogUtils.log("code = "+code);
                // The barcode is turned into a quoted JavaScript string literal with escapes
                // before being passed to getCourseId.
                webView.loadUrl("javascript:getCourseId("+JSONObject.quote(code)+")");
            }
        }else if(requestCode == REQUEST_PDF){
            if(resultCode == 200){
                // The read result defaults to 0 when the extra is missing.
                int result = data.getIntExtra("pdf_read_result", 0);
                InterHosLogUtils.log("result = "+result);
                webView.loadUrl("javascript:changPdfStatus('"+result+"')");
            }
        }
        else {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores the mode used by the back handlers and updates the header. Only 6, 2, 7, 5 and 3 have
     * their own branch; 1, 4 and 8 take the default of a visible back button and style 1. On home
     * (2), the back button is hidden only for a main entry.
     */
    private void setHomeStatus(int action){
        InterHosLogUtils.log("setHomeStatus = "+action);
        homeStatus = action;
        switch (action){
            case 6:
                header.setBackHidden(true);
                break;
            case 2:
                if(config.isMainEntry()){
                    header.setBackHidden(true);
                }
                else{
                    header.setBackHidden(false);
                }
                header.applyStyle(config.getStyle(), 1) ;
                break;
            case 7:
                header.setTopBarMode(false);
                break;
            case 5:
                header.showRightAction(false);
                break;
            case 3:
                header.setBackHidden(false);
                header.applyStyle(config.getStyle(), 3);
                break;
            default:
                header.setBackHidden(false);
                header.applyStyle(config.getStyle(), 1);
                break;
        }
    }

    /**
     * Called from page JavaScript. Any status other than 50 makes the next onPageFinished skip its
     * right button reset, and the status doubles as the style index for the header.
     */
    public void setRightStatus(int status,String callBackName){
        InterHosLogUtils.log("setHomeRightStatus = "+status);
        rightStatus = status;
        callbackName = callBackName;
        header.showRightAction(false);
        header.applyStyle(config.getStyle(),status);
    }


    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    /**
     * Every received title is cached under the page URL and shown; when it is blank the default
     * header title resource is used instead.
     */
    private void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titles.put(view.getUrl(),title);
                header.setTitle(title);
                if("".equals(header.getTitle().trim())){
                    header.setTitleRes(R.string.interhos_header_title);
                }
            }
        });
    }

    /**
     * Back is resolved in this order: the WebView's own consumable state, a pending URL, go-home
     * or finish statuses, the confirm dialog, history, and finally leaving. A main entry needs two
     * presses within 3000 ms. Presses at 0 and 2000 ms finish, while presses at 0 and 4000 ms show
     * the toast twice, resetting the timer each time.
     */
    private void handleBack(){
        InterHosLogUtils.log("homeActionFalg = "+homeStatus);
        if(webView.canConsumeBack()){
            webView.consumeBack();
            return;
        }
        if(pendingUrl != null){
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
            return;
        }
        if(homeStatus == 3){
            goHome();
            return;
        }
        if(homeStatus == 8){
            finish();
            return;
        }
        if(homeStatus == 4 && confirmDialog != null && !confirmDialog.isShowing()){
            showConfirmDialog();
        }
        else {
            // Status 6 ignores WebView history, so back leaves the screen instead of returning to
            // earlier pages.
            if (webView.canGoBack() && homeStatus != 6) {
                webView.goBack();
            } else {
                if (config.isMainEntry()) {
                    if ((System.currentTimeMillis() - lastBackTime) < 3000) {
                        finish();
                    } else {
                        lastBackTime = System.currentTimeMillis();
                        Toast toast = Toast.makeText(this, R.string.interhos_exit_tip, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Replaces the home reference used by home detection and goHome; null or empty values leave it
     * unchanged.
     */
    public void setWebUrl(String url){
        if(url == null || url.isEmpty()){
            return;
        }
        this.webViewUtils.resourceFolder = url;
    }



    /**
     * Loads the home reference and flags history for clearing, so back from home does not return
     * to the page just left; when going home is not allowed, the activity finishes.
     */
    private void goHome(){
        if(config.canGoHome()){
            clearHistory = true;
            webView.loadUrl(webViewUtils.resourceFolder);
        }
        else{
            finish();
        }
    }

    private void showConfirmDialog(){
        if(confirmDialog != null && !confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    /**
     * Receives find-in-page results from the WebView and ignores them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class TestFindListener implements WebView.FindListener {

        private Context context;

        public TestFindListener(Context ctx) {
            super();
            this.context = ctx;
        }

        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        }
    }

    @Override
    public void onProgress(float progress) {

    }

    /**
     * The downloaded file is opened as soon as it completes, and the flag is cleared so another
     * PDF link can start a download.
     */
    @Override
    public void onComplete(String path) {
        openPdf(path);
        pdfDownloading = false;
    }

    @Override
    public void onFailed() {
        pdfDownloading = false;
    }

    @Override
    public void onCanceled() {
        pdfDownloading = false;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running viewer instead of stacking a new one; the result
     * comes back as REQUEST_PDF.
     */
    private void openPdf(String path){
        Intent intent = new Intent(this, PDFClientActivity.class);
        intent.putExtra("type",1);
        intent.putExtra("pdf_file_path", path);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent,REQUEST_PDF);
    }


    /**
     * On an action=none page whose header back view is gone, the back key is swallowed. Otherwise
     * back goes through handleBack, and the superclass is never called, so handleBack alone
     * decides what back does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentUrl != null && currentUrl.contains("action=none") && header.backView.getVisibility()==View.GONE && keyCode == event.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == event.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }
}
