/*
 * Opens a group consultation chat on Tencent's instant messaging SDK between one user and one
 * counterpart. A caller gets an instance from create, fills it with initFromJson or
 * initWithParams, which also overwrite process-wide ManagerConstant values, fill the UserInfo
 * singleton and start the SDK, and then calls startChat. Login runs asynchronously; on success a
 * callback chain looks up the group, then its members, and joins or creates the group as needed
 * before launching ChatActivity. A loading dialog and the loggingIn flag span the whole chain, and
 * each end of the chain either opens the chat or dismisses the dialog, which clears the flag.
 */
package com.lanrelor.tencent.im.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.widget.DialogHelper;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.tencent.im.business.InitBusiness;
import com.lanrelor.tencent.im.business.LoginBusiness;
import com.lanrelor.tencent.im.event.FriendshipEvent;
import com.lanrelor.tencent.im.event.GroupEvent;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.event.RefreshEvent;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.model.patientHistoryModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云图文咨询 界面入口管理
 */
public class IMManager {

    private static final String TAG = "IMManager";

    /**
     * Passed to startActivityForResult when context is an Activity, so the result comes back to
     * that activity's onActivityResult with this code.
     */
    private static final int CHAT_REQUEST_CODE = 1001;

    /**
     * Used both to build the loading dialog and to start ChatActivity; whether it is an Activity
     * decides how the chat screen is launched.
     */
    private Context context;
    private String userId;
    private String userName;
    private String otherId;
    private String groupName;
    /**
     * One id serves for the lookup, the join request, the created group's id and name, and the
     * conversation id handed to ChatActivity.
     */
    private String groupId;
    private String userSig;
    private String note;

    private DoctorExtModel doctorExt;
    /**
     * initFromJson only appends to this list, so calling it twice on one instance adds every
     * history entry again.
     */
    private List<patientHistoryModel> patientHistories = new ArrayList<patientHistoryModel>();

    Dialog loadingDialog;
    /**
     * True from showLoadingDialog until dismissLoadingDialog; while it is set, startChat starts no
     * second login.
     */
    boolean loggingIn;

    /**
     * Shared by every startChat call; only login success continues to the group steps, and a login
     * error just closes the dialog and clears loggingIn.
     */
    TIMCallBack loginCallBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            if (ManagerConstant.DEBUG) Log.i(TAG, "login error = " + code + ",reason = " + desc);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess() {
            if (ManagerConstant.DEBUG) Log.i(TAG, "login succeed");

            // The returned instance is discarded; the call is made for its side effect.
            MessageEvent.getInstance();

            // Runs alongside the group query rather than before it; a failure is only logged and
            // does not stop the chat from opening.
            updateNickName();
            queryGroupInfo();
        }
    };

    private IMManager(Context context) {
        this.context = context;
    }

    /**
     *  腾讯云解决离线消息推送多账户池问题（xiaomi平台）
     */
    private void setupOfflinePush() {
        // Without both push values nothing is changed, not even the enabled flag.
        if (ManagerConstant.MIPUSH_APPID == null || ManagerConstant.MIPUSH_REGISTER_ID == 0L) return;

        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        if (ManagerConstant.DEBUG) Log.v(TAG, "current offline settings = " + settings.isEnabled());
        settings.setEnabled(true);
        if (ManagerConstant.DEBUG) Log.v(TAG, "after offline settings = " + settings.isEnabled());

        // The settings are applied before any token is registered.
        TIMManager.getInstance().configOfflinePushSettings(settings);
        TIMOfflinePushToken token = new TIMOfflinePushToken();
        // 只配置了小米通道
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        // A token is registered only when the manufacturer name contains "xiaomi"; on other
        // devices offline push is enabled but no token is set.
        if (manufacturer.contains("xiaomi")) {//小米手机
            if (manufacturer.contains("xiaomi")) {
                token.setToken(ManagerConstant.MIPUSH_APPID);
                token.setBussid(ManagerConstant.MIPUSH_REGISTER_ID);
            }

            TIMManager.getInstance().setOfflinePushToken(token, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    if (ManagerConstant.DEBUG) Log.v(TAG, "setOfflinePushToken error code = " + code + ",reason = " + desc);
                }

                @Override
                public void onSuccess() {
                    if (ManagerConstant.DEBUG) Log.v(TAG, "setOfflinePushToken succ");
                }
            });
        }
    }

    private void updateNickName() {
        TIMFriendshipManager.getInstance().setNickName(userName, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) Log.e(TAG, "setNickName failed: " + code + " desc = " + desc);
            }

            @Override
            public void onSuccess() {
                if (ManagerConstant.DEBUG) Log.e(TAG, "setNickName succ");
            }
        });
    }

    public static IMManager create(Context context){
        return new IMManager(context);
    }

    public IMManager initFromJson(JSONObject params) {

        // optString yields an empty string for a missing key, so these fields end up empty rather
        // than null.
        userId = params.optString("v1");
        userName = params.optString("v2");
        otherId = params.optString("v3");
        groupName = params.optString("v4");
        groupId = params.optString("v5");
        userSig = params.optString("v6");
        // Integer.valueOf throws NumberFormatException when v7 or v8 is absent or not numeric; the
        // fields set above keep their new values and initUserInfo does not run.
        ManagerConstant.SDK_APPID = Integer.valueOf(params.optString("v7"));
        ManagerConstant.ACCOUNT_TYPE = Integer.valueOf(params.optString("v8"));
        // UNIONID is optional; when v11 is absent it keeps whatever value it already had.
        if (params.has("v11")) {
            ManagerConstant.UNIONID = Integer.valueOf(params.optString("v11"));
        }

        if (params.has("doctorMsg")){
            // The model receives the whole params object, not just the doctorMsg value.
            doctorExt = new DoctorExtModel(params);
        }

        if (params.has("patientHistory")) {
            try {
                // A JSONException, for example an entry without "title", ends the loop; entries
                // parsed before it stay in the list.
                JSONArray patientHistoryJson = params.getJSONArray("patientHistory");
                if (patientHistoryJson != null) {
                    for (int i = 0; i < patientHistoryJson.length(); i++) {
                        JSONObject history = patientHistoryJson.getJSONObject(i);
                        patientHistoryModel model = new patientHistoryModel();
                        model.title = history.getString("title");
                        model.content = history.getString("content");
                        patientHistories.add(model);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 初始化用户
        initUserInfo();

        return this;
    }

    /**
     * Fills the same fields as initFromJson but leaves UNIONID, doctorExt and patientHistories at
     * their earlier values.
     */
    public IMManager initWithParams(String userId, String userName,
                                    String otherId, String groupName,
                                    String groupId, String userSig,
                                    String sdkAppId, String accountType) {

        this.userId = userId;
        this.userName = userName;
        this.otherId = otherId;
        this.groupName = groupName;
        this.groupId = groupId;
        this.userSig = userSig;
        ManagerConstant.SDK_APPID = Integer.valueOf(sdkAppId);
        ManagerConstant.ACCOUNT_TYPE = Integer.valueOf(accountType);

        // 初始化用户
        initUserInfo();

        return this;
    }

    private void initUserInfo() {
        if (ManagerConstant.DEBUG) Log.d(TAG, ":"+ userId);

        // sdk log level， DEVELOPER MODE
        int sdkLogLevel = TIMLogLevel.DEBUG.ordinal();
        // Runs on every init call, with the application context rather than the caller's context.
        InitBusiness.start(context.getApplicationContext(), sdkLogLevel);

        RefreshEvent.getInstance();

        // startChat reads the login id and signature from this singleton, not from this object's
        // fields, so one of the init methods must run first.
        UserInfo.getInstance().setPatient(ManagerConstant.IS_PATIENT);
        UserInfo.getInstance().setId(userId);
        UserInfo.getInstance().setUserName(userName);
        UserInfo.getInstance().setGroupName(groupName);
        UserInfo.getInstance().setOtherId(otherId);
        UserInfo.getInstance().setUserSig(userSig);

        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
    }

    /**
     * 问诊入口，登录后进入聊天
     */
    public synchronized void startChat() {
        if (ManagerConstant.DEBUG) Log.v(TAG, "startChatAction------>");

        // Thrown before any dialog is shown, so nothing needs to be cleaned up.
        if (isConfigMissing()) {
            throw new IllegalArgumentException("sdk appId or appType not set exception !");
        }

        // synchronized covers only this check and the flag set inside showLoadingDialog; the
        // callbacks clear the flag later without the lock.
        if (!loggingIn) {
            showLoadingDialog();
            LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), loginCallBack);
        }
    }

    private boolean isConfigMissing() {
        // True when either static id is zero or userId was never set, as when startChat is called
        // without an init call.
        return (ManagerConstant.SDK_APPID == 0) || (ManagerConstant.ACCOUNT_TYPE == 0) || userId == null;
    }

    /**
     * 跳转到聊天界面
     */
    private void goToChatActivity() {
        if (ManagerConstant.DEBUG) Log.v(TAG, "goToChatActivity------>");

        // Clearing loggingIn here lets a later startChat log in again after the chat screen opens.
        dismissLoadingDialog();

        Intent intent = new Intent(context, ChatActivity.class);

        // The conversation type enum travels as a Serializable extra.
        intent.putExtra("type", TIMConversationType.Group);
        intent.putExtra("identify", groupId);

        intent.putExtra("groupName", groupName);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("otherName",  "图文咨询");

        intent.putExtra("extDoctorModel", doctorExt);
        // The list is an ArrayList, which is Serializable, so the cast succeeds.
        intent.putExtra("patientHistory", (Serializable) patientHistories);

        // If a ChatActivity is already in the task, activities above it are cleared and the
        // existing instance receives the intent instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, CHAT_REQUEST_CODE);
        } else {
            // 非 Activity 的 Context 需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void showLoadingDialog() {
        // A new dialog is built on each call and replaces the reference to any earlier one.
        loadingDialog = DialogHelper.loadingDialog(context);
        loadingDialog.show();
        loggingIn = true;
    }

    private void dismissLoadingDialog() {
        // The check lets this run safely from every end of the chain, even when the dialog was
        // never shown or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loggingIn = false;
    }

    /**
     * 查询群组信息
     */
    private void queryGroupInfo(){
        // A one-element list, which is why handleGroupInfo expects exactly one result.
        final List<String> groups = new ArrayList<>();
        groups.add(groupId);
        TIMGroupManager.getInstance().getGroupPublicInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfo>>(){
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> info) {
                handleGroupInfo(info);
            }

            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) Log.d(TAG, "search getGroupPublicInfo:" + groupId + ":" + code + ":" + desc);
                // Any lookup error is treated as grounds to create the group under groupId.
                createGroup();
            }

            public void handleGroupInfo(List<TIMGroupDetailInfo> info) {
                // Only one id was requested, so any other result size is logged and the loading
                // dialog closes; nothing further happens.
                if (info.size() != 1) {
                    if (ManagerConstant.DEBUG) Log.e(TAG, "search getGroupPublicInfo error:" + info.size());
                    dismissLoadingDialog();
                }
                else{
                    TIMGroupDetailInfo lastinfo = info.get(0);
                    if (ManagerConstant.DEBUG) Log.d(TAG, "search getGroupPublicInfo scucc:" + groupId + ":" + lastinfo.getGroupOwner() + ":" + lastinfo.getGroupIntroduction());
                    queryGroupMembers();
                }
            }
        });
    }

    private void queryGroupMembers(){
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) Log.d(TAG,"searchMemberInGroup error = " + code + ", reason = " + desc);

                // A failed member query is handled as if the user were missing, so it requests to
                // join and then opens the chat.
                applyToJoinGroup(userId,"user apply add chatgroup");
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> list) {
                if (ManagerConstant.DEBUG) Log.d(TAG,"searchMemberInGroup success");
                boolean isUser = false;
                boolean isOther = false;

                // Example: with userId "u1", otherId "u2" and members ["u1", "d1"], isUser becomes
                // true and isOther stays false, so the join request is sent with the "other apply"
                // description.
                for (int i = 0; i < list.size(); i ++) {
                    if (ManagerConstant.DEBUG) Log.v(TAG,"searchMemberInGroup-->"+list.get(i).getUser());
                    if (userId.equals(list.get(i).getUser())) {
                        isUser = true;
                    }

                    if (otherId.equals(list.get(i).getUser())) {
                        isOther = true;
                    }
                }
                if (isUser && isOther) {
                    goToChatActivity();
                } else {
                    if (!isUser) {
                        applyToJoinGroup(userId,"user apply add chatgroup");
                    } else if (!isOther) {
                        applyToJoinGroup(otherId,"other apply add chatgroup");
                    } else {
                        createGroup();
                    }
                }
            }
        });
    }

    /**
     * Success and failure both open ChatActivity, so a refused join still leads to the chat
     * screen; only description is sent with the request.
     */
    private void applyToJoinGroup(String reason_user, String description) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, description, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) Log.v(TAG,"applyJoinGroup fail,code = " + code + " reasion = " + desc);
                goToChatActivity();
            }

            @Override
            public void onSuccess() {
                if (ManagerConstant.DEBUG) Log.v(TAG,"applyJoinGroup success");
                goToChatActivity();
            }
        });
    }

    private void createGroup() {

        // CreateGroupParam is an inner class, so it is built through the manager instance.
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        configureGroupParam(param);
        // On failure only the dialog closes and no chat opens; on success the chat uses the
        // groupId field, which configureGroupParam set as the requested id.
        TIMGroupManager.getInstance().createGroup(param,new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) Log.d(TAG, "create group failed. code: " + code + " errmsg: " + desc);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String  createdGroupId) {
                if (ManagerConstant.DEBUG) Log.d(TAG, "create group succ, groupId:" + createdGroupId);

                goToChatActivity();
            }
        }) ;

    }

    private void configureGroupParam(TIMGroupManager.CreateGroupParam param) {
        // The group's name and id are both groupId, and anyone may join without approval.
        param.setGroupType("ChatRoom");
        param.setGroupName(groupId);
        param.setGroupId(groupId);
        // 允许任何人加入
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        param.setIntroduction("internet hospital group");

        List<TIMGroupMemberInfo> members = new ArrayList<>();

        TIMGroupMemberInfo member1 = new TIMGroupMemberInfo();
        member1.setUser(userId);
        member1.setRoleType(TIMGroupMemberRoleType.Normal);

        TIMGroupMemberInfo member2 = new TIMGroupMemberInfo();
        member2.setUser(otherId);
        member2.setRoleType(TIMGroupMemberRoleType.Normal);

        members.add(member1);
        members.add(member2);

        // Example: userId "u1", otherId "u2" and memberIds ["d1", "d2"] give four initial members;
        // ids are not checked for duplicates.
        if (doctorExt != null && doctorExt.memberIds != null && !doctorExt.memberIds.isEmpty()) {
            for (int i = 0; i < doctorExt.memberIds.size(); i ++) {
                TIMGroupMemberInfo member = new TIMGroupMemberInfo();
                member.setUser(doctorExt.memberIds.get(i));
                member.setRoleType(TIMGroupMemberRoleType.Normal);
                members.add(member);
            }
        }

        param.setMembers(members);
    }

}
