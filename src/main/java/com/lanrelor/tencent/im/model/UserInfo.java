package com.lanrelor.tencent.im.model;

/**
 * 当前IM用户
 */
public class UserInfo {

    private static final UserInfo instance = new UserInfo();

    private boolean patient;
    private String id;
    private String userName;
    private String groupName;
    private String otherId;
    private String userSig;

    public static UserInfo getInstance() {
        return instance;
    }

    public void setPatient(boolean patient) {
        this.patient = patient;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
