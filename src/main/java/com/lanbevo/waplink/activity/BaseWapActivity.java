/*
 * Activity base that maps each request code to a JavaScript callback name when it starts a child
 * activity. On the result it hands the code, result, data and callback to the registered
 * IntentInterface.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * 网页容器的基类：startActivityForCallback 记下请求对应的 JS 回调名，结果返回时交给注册的 IntentInterface
 */
public class BaseWapActivity extends Activity {
    /**
     * Keyed by request code; a second start with the same code replaces the earlier callback name.
     */
    private final SparseArray<String> callbacks = new SparseArray<>();
    private IntentInterface intentInterface;

    public interface IntentInterface {
        void onResult(int requestCode, int resultCode, Intent data, String callback);
    }

    public void setIntentInterface(IntentInterface intentInterface) {
        this.intentInterface = intentInterface;
    }

    public void startActivityForCallback(Intent intent, int requestCode, String callback) {
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String callback = callbacks.get(requestCode);
        // Removed after lookup, so each callback fires at most once; results with no recorded
        // callback or no interface are dropped.
        callbacks.remove(requestCode);
        if (callback != null && intentInterface != null) {
            intentInterface.onResult(requestCode, resultCode, data, callback);
        }
    }
}
