/*
 * Static SDK ids that stay zero until some other code assigns them.
 */
package com.tencent.qcloud.suixinbo.utils;

/**
 * 直播用的云通信 SDK 标识，登录时由 MySelfInfo 填入
 */
public class Constants {
    public static int SDK_APPID;
    public static int ACCOUNT_TYPE;
}
