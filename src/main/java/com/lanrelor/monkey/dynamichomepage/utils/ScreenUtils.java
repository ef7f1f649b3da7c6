/*
 * Static helpers that read the default display's width and height in pixels through the
 * WindowManager of the given context. Each call fills a new DisplayMetrics, so nothing is cached
 * and a later call sees the current size.
 */
package com.lanrelor.monkey.dynamichomepage.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * The constructor throws, so the class is used only through its static methods.
     */
    private ScreenUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context c){
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }
    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context c) {
        WindowManager windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

}
