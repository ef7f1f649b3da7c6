/*
 * Loads the hospital list over HTTP, either every hospital from UserConfig.projectsUrl or one
 * city's subset. Each request method starts its own thread, runs the matching blocking fetch
 * method and posts exactly one Message to the Handler, so the result arrives on the Handler's
 * thread. On success arg1 is 0 and obj holds the raw response body; any exception, including a
 * failed call, gives arg1 -1 with obj left null. Nothing is parsed here, so callers decode the
 * body themselves.
 */
package com.lanrelor.monkey.rubikapp.city.utils;

import android.os.Handler;
import android.os.Message;

import com.lanrelor.monkey.rubikapp.a.UserConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetHospitalService {

    public static void requestHospitals(final Handler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    msg.obj = fetchHospitals(handler);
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

    /**
     * Uses the same success and failure Message rules as requestHospitals; the worker thread
     * captures _cityId exactly as given.
     */
    public static void requestHospitalsByCity(final Handler handler,final String _cityId){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    msg.obj = fetchHospitalsByCity(handler, _cityId);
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

    /**
     * Blocking. Returns the raw response body from projectsUrl unchanged.
     */
    public static String fetchHospitals(Handler handler) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(UserConfig.projectsUrl).header("Accept", "*/*").build())
                .execute().body().string();
    }

    /**
     * The city id is joined with "&", so projectsUrl must already carry a query string. The id
     * is concatenated exactly as passed.
     */
    public static String fetchHospitalsByCity(Handler handler, String _cityId) throws Exception {
        return new OkHttpClient()
                .newCall(new Request.Builder().url(UserConfig.projectsUrl + "&cityId=" + _cityId).header("Accept", "*/*").build())
                .execute().body().string();
    }
}
