/*
 * Drives WeChat and Alipay payments end to end against test doubles of both SDKs. Every answer
 * given to one PayFinishCallBack is collected, together with whether it arrived on the main
 * thread. WeChat answers come back through WXPayEntryActivity, which the test creates itself.
 * Alipay runs off the main thread and is polled for.
 */
package com.lanbevo.lanrelor.rubikpay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.lanrelor.rubiku.shanghaiguojiyixuezhongxin.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final List<Integer> results = new ArrayList<>();
    private final List<Boolean> onMain = new ArrayList<>();
    /**
     * Each callback records both its result and its thread, so the two lists stay in step by
     * index.
     */
    private final PayFinishCallBack callBack = new PayFinishCallBack() {
        @Override
        public void onPayFinish(int result) {
            results.add(result);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    };

    private Intent weChatAnswer(String json) throws Exception {
        WeiXinPayUtils.pay(activity, new WXPayModel(new JSONObject(json)), callBack);
        // The pay call must launch WXPayEntryActivity; its intent is returned so the test can
        // deliver the answer itself.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    private boolean deliver(Intent answer) {
        // Creating the entry activity with that intent delivers the answer, and the activity must
        // then finish itself at once.
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get().isFinishing();
    }

    @Test
    public void weChatAnswersThroughEntryActivity() throws Exception {
        String order = "{appid:'wx1',partnerid:'p',prepayid:'pre',noncestr:'n',timestamp:'1',package:'Sign=WXPay',sign:'s'}";
        assertTrue(deliver(weChatAnswer(order)));
        assertEquals("wx1", WeiXinPayUtils.appId);
        // The first payment answered -2; after payNext, the next payment answers 0.
        WXAPIFactory.payNext();
        Intent paid = weChatAnswer(order);
        assertTrue(deliver(paid));
        assertEquals("[-2, 0]", results.toString());
        // With the listener cleared, delivering the same answer again still finishes the activity
        // but adds no result.
        WeiXinPayUtils.payListener = null;
        assertTrue(deliver(paid));
        assertEquals(2, results.size());
    }

    private void aliPay(int answers) throws InterruptedException {
        ALiPayUtils.pay(activity, "order&sign=x", callBack);
        // Polls up to 300 times at 10 ms, about 3 s, idling the main looper so the posted answer
        // can run, and stops once the expected number of results exist.
        for (int i = 0; i < 300 && results.size() < answers; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aliPayOffMainThreadAnswersOnMain() throws Exception {
        aliPay(1);
        PayTask.payNext();
        aliPay(2);
        assertEquals("[6001, 9000]", results.toString());
        assertEquals("[true, true]", onMain.toString());
    }
}
