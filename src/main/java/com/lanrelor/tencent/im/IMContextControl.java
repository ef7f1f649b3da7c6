/*
 * Runs one-time setup for the instant-messaging module and keeps the application Context for
 * static access. getInstance builds a single instance with double-checked locking. The constructor
 * starts foreground tracking, installs a Glide-based loader for the Boxing media picker, and sets
 * the picker's configuration. In the main process only, it also registers an offline push
 * listener. The initialized flag is separate from construction: it stays false until
 * setInitialized is called, and isInitialized only reads it.
 */
package com.lanrelor.tencent.im;

import android.app.Application;
import android.content.Context;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.lanrelor.tencent.im.loader.BoxingGlideLoader;
import com.lanrelor.tencent.im.utils.Foreground;

public class IMContextControl {
    private static IMContextControl instance = null;

    /**
     * Set by the constructor, so it stays null until getInstance has run once.
     */
    private static Context appContext = null;

    /**
     * Static, so setInitialized on any instance changes the value that every caller of
     * isInitialized sees.
     */
    public static boolean initialized = false;

    /**
     * Only the first call uses app; later calls return the existing instance and ignore the
     * argument.
     */
    public static IMContextControl getInstance(Application app) {
        if (instance == null) {
            synchronized (IMContextControl.class) {
                if (instance == null) {
                    instance = new IMContextControl(app);
                }
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        IMContextControl.initialized = initialized;
    }

    private IMContextControl(Application app) {
        Foreground.init(app);
        this.appContext = app;
        BoxingGlideLoader glideLoader = new BoxingGlideLoader();
        // The loader must be installed before the picker is used, since the picker relies on it to
        // load images.
        BoxingMediaLoader.a().a(glideLoader);
        BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        videoConfig
                .a(R.drawable.ico_input_photography).s()
                .b(9)
                .c(R.drawable.bg_chat_photo_defult)
                .f(R.drawable.bg_chat_photo_defult)
                .g(R.drawable.ico_input_video);
        BoxingManager.a().a(videoConfig);

        // In any other process of the app, the constructor skips the push listener but still does
        // the picker setup.
        if (MsfSdkUtils.isMainProcess(appContext)){
            // Offline push notifications are received but not handled.
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                }
            });
        }
    }


    /**
     * Returns the Application passed to the first getInstance call, or null before any call.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
