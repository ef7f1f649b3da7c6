package com.tencent.qcloud.suixinbo.model;

/**
 * 当前直播间信息
 */
public class CurLiveInfo {

    private static String title;
    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static int roomNum;
    private static String xgRequestUrl;
    private static String xgRequestPhone;
    private static String xgToken;

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    // 聊天室即以房间号为会话 id
    public static String getChatRoomId() {
        return String.valueOf(roomNum);
    }

    public static void setXgRequestUrl(String xgRequestUrl) {
        CurLiveInfo.xgRequestUrl = xgRequestUrl;
    }

    public static void setXgRequestPhone(String xgRequestPhone) {
        CurLiveInfo.xgRequestPhone = xgRequestPhone;
    }

    public static void setXgToken(String xgToken) {
        CurLiveInfo.xgToken = xgToken;
    }
}
