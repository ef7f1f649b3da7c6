/*
 * Reads phone and password from the login layout and checks that both are present. It then posts
 * them to the login api. On success the reply is saved through UserUtils, a toast is shown and the
 * screen closes.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanbevo.lanrelor.httpclient.request.AbsAppHttpRequest;
import com.lanbevo.lanrelor.httpclient.utils.Toaster;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;

import org.json.JSONObject;

/**
 * Login with phone and password through the app's HTTP client (api "login"); the reply is saved
 * as the logged-in user.
 */
public class UserLoginActivty extends Activity {
    private EditText phoneText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_login);
        phoneText = (EditText) findViewById(R.id.et_phone);
        passwordText = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the phone is trimmed; a password made of spaces still passes the empty check.
        String phone = phoneText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (phone.length() == 0 || password.length() == 0) {
            Toaster.show(this, "请输入手机号和密码");
            return;
        }
        // Only success is overridden here, so this screen adds no handling of its own when the
        // request fails.
        new AbsAppHttpRequest(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                UserUtils.saveLogin(activity, json);
                Toaster.show(activity, "登录成功");
                // Finishing returns to whichever screen opened the login.
                activity.finish();
            }
        }.api("login").param("phone", phone).param("password", password).request();
    }
}
