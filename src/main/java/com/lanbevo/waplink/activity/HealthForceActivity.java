/*
 * Shows a scrollable text that starts as a loading message. It then posts four intent extras as a
 * form to the intent's apiUrl and replaces the text with the raw response body or a failure
 * message. The call runs on OkHttp's own threads, so results reach the view through show, which
 * moves the update onto the UI thread.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbevo.waplink.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 健康档案：把传入的 hosId、idCard、patientId、token 提交给 apiUrl，显示返回的内容
 */
public class HealthForceActivity extends Activity {
    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new TextView(this);
        contentView.setPadding(24, 24, 24, 24);
        contentView.setText(R.string.interhos_loading);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(contentView);
        setContentView(scrollView);

        Intent intent = getIntent();
        FormBody.Builder form = new FormBody.Builder();
        for (String key : new String[]{"hosId", "idCard", "patientId", "token"}) {
            form.add(key, intent.getStringExtra(key));
        }
        try {
            // A missing or malformed apiUrl makes url throw a RuntimeException, which the catch
            // below turns into the failure text instead of a crash.
            Request request = new Request.Builder().url(intent.getStringExtra("apiUrl")).post(form.build()).build();
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only transport failures land here; any HTTP status, error codes included,
                    // goes to onResponse, and its body is shown as is.
                    show(getString(R.string.interhos_request_failed));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread; string reads the whole body and closes it.
                    show(response.body().string());
                }
            });
        } catch (RuntimeException e) {
            contentView.setText(R.string.interhos_request_failed);
        }
    }

    /**
     * Callable from any thread; the text is set on the UI thread.
     */
    private void show(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentView.setText(text);
            }
        });
    }
}
