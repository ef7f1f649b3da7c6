package com.lanbevo.waplink.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * 网页 Fragment 的基类：与 BaseWapActivity 相同，按请求记下 JS 回调名，结果返回时交给注册的 IntentInterface
 */
public class BaseWapFragment extends Fragment {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null && intentInterface != null) {
            intentInterface.onResult(requestCode, resultCode, data, callback);
        }
    }
}
