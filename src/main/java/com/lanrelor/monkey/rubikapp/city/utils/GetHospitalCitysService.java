/*
 * Fetches the city list over HTTP from the base URL's /ptm/common/api/cities path. requestCities
 * runs the blocking fetchCities on a new thread and posts one Message to the Handler. On success
 * arg1 is 0 and obj holds the raw body string; on any exception arg1 is -1 and obj is left null.
 */
package com.lanrelor.monkey.rubikapp.city.utils;

import android.os.Handler;
import android.os.Message;

import com.lanrelor.monkey.rubikapp.a.UserConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetHospitalCitysService {
    public static void requestCities(final Handler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    msg.obj = fetchCities(handler);
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    public static String fetchCities(Handler handler) throws Exception {
        return new OkHttpClient()
                .newCall(new Request.Builder().url(UserConfig.getBaseUrl() + "/ptm/common/api/cities").header("Accept", "*/*")
                .build()).execute().body().string();
    }
}
