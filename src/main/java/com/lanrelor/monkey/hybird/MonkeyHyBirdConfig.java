/*
 * Registers the login screen's class name in the web container's singleton config whenever
 * checkConfig runs.
 */
package com.lanrelor.monkey.hybird;

import android.content.Context;

import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanrelor.monkey.rubikapp.user.activity.UserLoginActivty;

/**
 * Hands the web container what it needs from the app: the screen a login error opens.
 */
public class MonkeyHyBirdConfig {

    public static void checkConfig(Context app) {
        AppWapLinkConfig.getInstance().setActivityClassName(UserLoginActivty.class.getName());
    }
}
