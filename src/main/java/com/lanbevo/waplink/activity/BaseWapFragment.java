/*
 * Fragment base that only stores an IntentInterface for subclasses; unlike BaseWapActivity, it
 * keeps no request-code map and calls nothing itself.
 */
package com.lanbevo.waplink.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 网页 Fragment 的基类：持有 WebJSUtils 注册的结果回调 IntentInterface
 */
public class BaseWapFragment extends Fragment {
    protected IntentInterface intentInterface;

    public interface IntentInterface {
        void onResult(int requestCode, int resultCode, Intent data, String callback);
    }

    public void setIntentInterface(IntentInterface intentInterface) {
        this.intentInterface = intentInterface;
    }
}
