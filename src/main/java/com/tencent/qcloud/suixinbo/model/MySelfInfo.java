package com.tencent.qcloud.suixinbo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户，登录信息缓存在本地，下次启动时读回
 */
public class MySelfInfo {

    private static final String CACHE = "live_myself_info";
    private static final MySelfInfo instance = new MySelfInfo();

    private String id;
    private String userSig;
    private String nickName;
    private int appId;
    private int appType;
    private int myRoomNum;
    private String otherId;
    private String otherName;
    private int idStatus;
    private boolean joinRoomWay;

    public static MySelfInfo getInstance() {
        return instance;
    }

    public void writeToCache(Context context) {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString("id", id)
                .putString("userSig", userSig)
                .putString("nickName", nickName)
                .putInt("appId", appId)
                .putInt("appType", appType)
                .apply();
    }

    public void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        id = sp.getString("id", null);
        userSig = sp.getString("userSig", null);
        nickName = sp.getString("nickName", null);
        appId = sp.getInt("appId", 0);
        appType = sp.getInt("appType", 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }
}
