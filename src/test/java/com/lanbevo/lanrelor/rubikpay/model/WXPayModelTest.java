/*
 * Checks that WXPayModel copies each field from the order JSON, including the key "package" into
 * packageValue and "sign" into paySign.
 */
package com.lanbevo.lanrelor.rubikpay.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayModelTest {
    @Test
    public void readsPayFields() throws Exception {
        WXPayModel m = new WXPayModel(new JSONObject("{appid:'wx1',partnerid:'p',prepayid:'pre',noncestr:'n',"
                + "timestamp:'17',package:'Sign=WXPay',sign:'s'}"));
        // Joining all the fields into one string lets a single assertion show which field went
        // wrong.
        assertEquals("wx1 p pre n 17 Sign=WXPay s", m.appId + " " + m.partnerId + " " + m.prepayId + " "
                + m.nonceStr + " " + m.timeStamp + " " + m.packageValue + " " + m.paySign);
    }
}
