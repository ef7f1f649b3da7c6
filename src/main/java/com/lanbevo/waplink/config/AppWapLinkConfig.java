/*
 * Process-wide settings of the web container, read through the singleton that getInstance creates
 * on first use; the host app writes the public fields or setters before pages open. packageName is
 * static and separate from the instance, and together with the external storage root it forms the
 * local resource directory. The nested User carries a phone number.
 */
package com.lanbevo.waplink.config;

import android.os.Environment;

/**
 * 网页容器的配置，由接入的 App 设置（见 MonkeyHyBirdConfig）
 */
public class AppWapLinkConfig {
    /**
     * Created on the first getInstance; the method is synchronized so concurrent first calls still
     * get one instance.
     */
    private static AppWapLinkConfig instance;

    public static String packageName;

    /** 作为首页入口时：首页不显示返回，连按两次返回退出 */
    public boolean mainEntry = false;
    public boolean topBarEnabled = true;
    public boolean rightActionEnabled = false;
    /** 首页地址须完全相同（否则包含即可） */
    public boolean exactHomeMatch = false;
    public boolean goHome = true;
    /** 标题栏颜色 */
    public int style = 0xFF1E88E5;
    /** 登录失效时打开的页面（类名） */
    private String activityClassName;
    public WebJSUIListener webJSUIListener;
    /**
     * Final and created with the config, so getUser never returns null and callers change it in
     * place.
     */
    private final User user = new User();

    public static synchronized AppWapLinkConfig getInstance() {
        if (instance == null) {
            instance = new AppWapLinkConfig();
        }
        return instance;
    }

    /**
     * 本地网页资源所在目录
     */
    public static String getResourceDir() {
        // Example: packageName com.example with storage root /storage/emulated/0 gives
        // /storage/emulated/0/com.example.
        return Environment.getExternalStorageDirectory() + "/" + packageName;
    }

    public WebJSUIListener getWebJSUIListener() {
        return webJSUIListener;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public User getUser() {
        return user;
    }

    public boolean isMainEntry() {
        return mainEntry;
    }

    public boolean isTopBarEnabled() {
        return topBarEnabled;
    }

    public boolean isRightActionEnabled() {
        return rightActionEnabled;
    }

    public boolean isExactHomeMatch() {
        return exactHomeMatch;
    }

    public int getStyle() {
        return style;
    }

    public boolean canGoHome() {
        return goHome;
    }

    public static class User {
        public String phone;

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
