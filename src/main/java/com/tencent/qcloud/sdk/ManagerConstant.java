package com.tencent.qcloud.sdk;

/**
 * 腾讯云IM的配置：SDK_APPID、ACCOUNT_TYPE、UNIONID 由页面传入
 */
public class ManagerConstant {

    public static boolean DEBUG = false;

    // 小米推送通道，未配置
    public static String MIPUSH_APPID = null;
    public static long MIPUSH_REGISTER_ID = 0L;

    public static int SDK_APPID = 0;
    public static int ACCOUNT_TYPE = 0;
    public static int UNIONID = 0;

    // 本应用是患者端
    public static boolean IS_PATIENT = true;
}
