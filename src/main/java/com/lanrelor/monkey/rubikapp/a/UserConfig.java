/*
 * Holds process-wide static settings: preference key names, login and UI flags, and endpoint
 * values. agreementUrl is filled in by the application's HTTP setup, and getBaseUrl reduces
 * projectsUrl to an https origin.
 */
package com.lanrelor.monkey.rubikapp.a;

import com.lanrelor.monkey.rubikapp.BuildConfig;

import java.net.URL;

/**
 * 保存用户登录相关的信息
 *
 */

public class UserConfig {

    /**
     * These are mutable statics, so they return to these initial values whenever the process
     * restarts.
     */
    public static int loginStatus = 0;
    /**
     * Copied from BuildConfig once, when this class is first initialized.
     */
    public static String buildNumber = BuildConfig.BUILD_NUMBER;       // 内部版本号
    public static String loginStatusKey = "UserLoginStatus";    // 保存登录状态的key
    public static String rePasswordKey = "IsRePassword";        // 保存是否重新输入密码的key
    public static String passwordKey = "Password";              // 保存密码的key
    public static String openIdKey = "UserOpenId";              // 保存openId的key
    public static String userIdKey = "UserId";                  // 保存用户id的key
    public static String userNameKey = "UserName";              // 保存用户名的key
    public static String sessionKey = "UserSession";            // 保存用户session
    public static String phoneKey = "UserPhone";                // 保存用户phone
    public static String idcardKey = "UserIdcard";              // 保存用户idcard
    public static String createTimeKey = "CreateTime";          // 保存用户createTimeKey
    public static String pushAccountKey = "PushAccount";        // 保存push账号
    public static String agreementUrl = "";                     // 保存用户协议
    public static String newsCountKey = "UserNewsCount";        // 消息数量

    public static Boolean firstFlag = false;
    public static Boolean secondFlag =false;

    public static String projectsUrl = "https://api-test.example/unauth/vcProjects?label=APP";
    public static String appKey = "YOUR_APP_KEY";

    public static Boolean thirdFlag =false;

    public static int retryCount=5;

    public static boolean multiHospital = true;               // 多医院版本
    public static int guidePageCount = 3;                    // 引导页数量
    public static int logoFlag = 1;                          // 0 隐藏首页logo


    //抽取需要的base路径,抽取http
    public static String getBaseUrl(){
        String url = "";
        try {
            URL aURL = new URL(projectsUrl);
            url = "https://"+aURL.getHost();
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed projectsUrl falls back to this fixed origin after its stack trace is
            // printed.
            url ="https://api-test.example";
        }
        return url;
    }


}
