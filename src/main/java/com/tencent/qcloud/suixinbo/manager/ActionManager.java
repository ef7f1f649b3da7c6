package com.tencent.qcloud.suixinbo.manager;

import android.content.Context;
import android.content.Intent;

import com.tencent.qcloud.suixinbo.QavsdkControlManager;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import org.json.JSONObject;

/**
 * 网页调起的视频问诊入口：登录、进入录播课程房间
 */
public class ActionManager {

    static ActionManager instance;

    private Context context;
    private JSONObject loginData;
    private JSONObject data;
    private int recordClassId;

    // 每次调用用调用方的 context 打开页面
    public static synchronized ActionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActionManager(context.getApplicationContext());
        }
        instance.context = context;
        return instance;
    }

    private ActionManager(Context context) {
        // 注册来电消息监听，并用缓存的登录信息登录
        QavsdkControlManager.newInstance(context);
    }

    public void setLoginData(JSONObject loginData) {
        this.loginData = loginData;
    }

    public void startLoginAction() {
        MySelfInfo myself = MySelfInfo.getInstance();
        myself.setId(loginData.optString("phone"));
        myself.setUserSig(loginData.optString("userSig"));
        myself.setNickName(loginData.optString("nickName"));
        myself.setAppId(loginData.optInt("sdkAppId"));
        myself.setAppType(loginData.optInt("accountType"));
        myself.writeToCache(context);
        Constants.SDK_APPID = myself.getAppId();
        Constants.ACCOUNT_TYPE = myself.getAppType();
        new LoginHelper(context).imLogin(myself.getId(), myself.getUserSig());
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setRecordClassId(int recordClassId) {
        this.recordClassId = recordClassId;
    }

    public void startVideoAction() {
        MySelfInfo myself = MySelfInfo.getInstance();
        CurLiveInfo.setTitle(context.getString(R.string.interhos_live_av_activity));
        CurLiveInfo.setHostID(myself.getId());
        CurLiveInfo.setHostName(myself.getNickName());
        CurLiveInfo.setRoomNum(recordClassId);
        if (data.has("api_url")) {
            CurLiveInfo.setXgRequestUrl(data.optString("api_url"));
            CurLiveInfo.setXgToken(data.optString("token"));
        }
        // 进房间前重新登录并启动音视频上下文（调用方已退出旧的），登录成功后才打开房间
        final Context from = context;
        new LoginHelper(context).imLogin(myself.getId(), myself.getUserSig(), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(from, LiveActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                from.startActivity(intent);
            }
        });
    }
}
