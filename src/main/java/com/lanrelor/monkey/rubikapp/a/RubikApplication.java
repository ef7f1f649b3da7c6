/*
 * Sets up the app process at startup. onCreate builds the shared HTTP client, registers for push,
 * starts the map and crash-report SDKs and the IM callback, and registers two named dispatch
 * handlers. It then configures routing for two modules and checks the hybrid config. The class
 * also serves as the DispatchMessageListener, passing dispatch and register straight to its own
 * Dispatcher.
 */
package com.lanrelor.monkey.rubikapp.a;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.lanrelor.monkey.dispatchMessage.DispatchMessageListener;
import cn.lanrelor.monkey.dispatchMessage.Dispatcher;
import cn.lanrelor.monkey.dispatchMessage.Result;

import com.baidu.mapapi.SDKInitializer;
import com.chenenyu.router.AppRouteTable;
import com.chenenyu.router.BarcodescanerRouteTable;
import com.chenenyu.router.Configuration;
import com.chenenyu.router.Router;
import com.lanbevo.lanrelor.httpclient.context.AppHttpContexts;
import com.lanbevo.lanrelor.httpclient.client.HttpClient;
import com.lanbevo.lanrelor.httpclient.inter.RequestFail;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.messageDispatch.ClientTypeDispatch;
import com.lanrelor.monkey.rubikapp.messageDispatch.SessionDispatch;
import com.lanrelor.monkey.rubikapp.utils.IMCallBack;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;

public class RubikApplication extends AppHttpContexts implements DispatchMessageListener {

    Dispatcher dispatcher;

    public RubikApplication() {
        // Built in the constructor so it exists before onCreate registers handlers and before any
        // dispatch call arrives.
        dispatcher = new Dispatcher();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHttpClient();
        registerPush();
        initBaiduMap();//百度地图sdk初始化
        initCrashReport();//bugly初始化

        initIMCallBack();

        // These names are the keys that callers later pass to dispatch to get the handlers back.
        dispatcher.register("SessionDispatch", new SessionDispatch(this));
        dispatcher.register("ClientTypeDispatch", new ClientTypeDispatch());

        Router.initialize(new Configuration.Builder().setDebuggable(false)
                .registerModules("app", "barCodeScanerwd")
                .build());
        Router.addRouteTable(new AppRouteTable());
        Router.addRouteTable(new BarcodescanerRouteTable());

        MonkeyHyBirdConfig.checkConfig(this);
    }

    private void initIMCallBack() {
        IMCallBack.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate runs, so classes from secondary dex files
        // can load during startup.
        MultiDex.install(this);
    }

    private void initCrashReport(){
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 百度地图SDK初始化
     */
    private void initBaiduMap(){
        SDKInitializer.initialize(this);
    }

    private void initHttpClient() {
        try {
            // A stored session is restored only when it is non-blank; a blank saved value leaves
            // the context's session untouched.
            if (UserUtils.getSession(this) != null && UserUtils.getSession(this).trim().length() > 0)
                AppHttpContexts.setSession(UserUtils.getSession(this));

            String httpPath = getString(R.string.http_path);
            httpClient = new HttpClient(this)
                     .setBaseUrl(httpPath)
                    .setDebug(false)
                    .setToken(null).addHeader("Referer", httpPath);
            UserConfig.agreementUrl = httpPath.replace("api/exec", "v/userServiceAgreement");
        } catch (Exception e) {
            // A failure anywhere in this setup only shows a toast. The request-fail handler below
            // is still installed because it sits outside the try.
            Toaster.show(this, "Http初始化失败");
        }
        AppHttpContexts.setRequestFail(createRequestFail());
    }

    /**
     * Changes the base URL of the shared client built in initHttpClient. If that client was never
     * built, the resulting exception becomes a toast.
     */
    public static void setHttpPath(String http) {
        try {
            httpClient.setBaseUrl(http);
        } catch (Exception e) {
            Toaster.show(RubikApplication.getAppContext(), "Http初始化失败");
        }
    }

    public RequestFail createRequestFail() {
        return new RequestFail() {
            @Override
            public void onFail(boolean isCustomMsg, Activity activity, int what, String... msg) {
                // A 401 shows the first message, logs the user out and sets
                // HomeFirstPageActivity.isFirstResume; every other code only shows the first
                // message. msg must therefore hold at least one entry.
                if (what == 401) {
                    Toaster.show(activity, msg[0]);
                    UserUtils.logout(activity);
                    HomeFirstPageActivity.isFirstResume = true;
                } else {
                    Toaster.show(activity, msg[0]);
                }
            }
        };
    }

    /**
     * 信鸽推送服务注册
     */
    private void registerPush() {
        //如果获取不到推送账号：则不初始化push相关的东西
        if(UserUtils.getPushAccount(getApplicationContext())!=null&&UserUtils.getPushAccount(getApplicationContext()).trim().length()>0)
      XGPushManager.registerPush(this, UserUtils.getPushAccount(getApplicationContext()),
                new XGIOperateCallback() {
                    // Both callbacks only log the outcome; on success the device token arrives as
                    // data.
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("TPush", "注册成功，设备token为：" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Looks up a handler by name in the Dispatcher, for example "SessionDispatch" as registered in
     * onCreate.
     */
    @Override
    public Result dispatch(String name) {
        return dispatcher.dispatch(name);
    }

    @Override
    public void register(String name, Result result) {
        dispatcher.register(name, result);
    }
}
