/*
 * Receives WeChat payment results: the WeChat SDK starts this activity with an intent, and
 * handleIntent parses it and calls back onResp. onResp passes the error code to the static
 * listener in WeiXinPayUtils and closes the activity. onCreate must build api before any intent is
 * handled, and onNewIntent reuses it when the activity is already running. The lifecycle overrides
 * wrap each callback in ActivityInfo trace calls.
 */
package com.lanrelor.rubiku.shanghaiguojiyixuezhongxin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanbevo.lanrelor.rubikpay.utils.WeiXinPayUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@Instrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Built in onCreate from WeiXinPayUtils.appId; onNewIntent assumes it is already set.
     */
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeiXinPayUtils.appId);
        api.handleIntent(getIntent(), this);
ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, a reused activity's getIntent() would still return the intent that
        // first launched it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is forwarded unchanged; with no listener registered the result is dropped, but
        // the activity still finishes.
        if (WeiXinPayUtils.payListener != null) {
            WeiXinPayUtils.payListener.onPayResult(resp.errCode);
        }
        finish();
    }
    
/**
 * Routing every finish through here, including the one in onResp, reports it to ActivityInfo after
 * the activity is closed.
 */
@Override
public void finish() {
super.finish();
ActivityInfo.finishActivity(getClass().getName());
}


    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName()
                ,getClass().getName());
        super.onResume();
   ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
    

}
