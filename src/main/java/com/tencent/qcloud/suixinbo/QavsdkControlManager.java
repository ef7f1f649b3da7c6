/*
 * Starts the live-video messaging layer and turns incoming custom IM messages into a delayed
 * launch of LiveActivity. newInstance builds one shared instance whose constructor runs init. init
 * stores the context in a static field, registers msgListener, loads the cached MySelfInfo and,
 * when credentials exist, copies the app id and type into Constants before logging in to IM. Each
 * message batch then flows from msgListener through parseIMMessage, which sets the room number
 * from the conversation peer, to handleCustomMsg. handleCustomMsg acts only once an AV context
 * exists and Constants holds non-zero ids. The delayed launch reads the static context when it
 * runs.
 */
package com.tencent.qcloud.suixinbo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.InitBusinessHelper;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.utils.SxbLogImpl;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Instrumented
public class QavsdkControlManager {
    public static final String TAG = QavsdkControlManager.class.getSimpleName();
    /**
     * Delay in milliseconds between receiving action 2049 and starting LiveActivity.
     */
    private static final int TIME_DELAY = 1000;
    /**
     * Static and overwritten by every init call; the delayed Runnable reads it through getContext
     * when it fires, not when the message arrives.
     */
    private static Context context;
    static QavsdkControlManager instance;
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {

            // Every batch is forwarded, whatever its content.
            QavsdkControlManager.this.parseIMMessage(list);
            return false;
        }
    };

    /**
     * Locks on the class so concurrent first calls build only one instance; later calls ignore
     * their context argument and return the existing instance.
     */
    public static final QavsdkControlManager newInstance(Context context) {
        synchronized (QavsdkControlManager.class) {
            if (instance == null) {
                instance = new QavsdkControlManager(context);
            }
            return instance;
        }
    }

    /**
     * Each construction runs init, which adds this instance's own listener to TIMManager.
     * newInstance is the path that keeps a single registration.
     */
    public QavsdkControlManager(Context context) {
        init(context);
    }

    public void init(Context context) {
        QavsdkControlManager.context = context;
        SxbLogImpl.init(context);
        InitBusinessHelper.initApp(context);
        // Registered before the credential check below, so messages still reach parseIMMessage
        // when no user is cached.
        TIMManager.getInstance().addMessageListener(this.msgListener);
        MySelfInfo.getInstance().getCache(context);
        if (ManagerConstant.DEBUG) {
            Log.v(TAG, "MySelfInfo = " + MySelfInfo.getInstance().getUserSig() + " ; " + MySelfInfo.getInstance().getId());
        }
        // Without both a user signature and an id, there is no login and Constants keeps its
        // previous ids, which keeps handleCustomMsg's gate closed unless they are set elsewhere.
        if (MySelfInfo.getInstance().getUserSig() == null || MySelfInfo.getInstance().getId() == null) {
            return;
        }
        // Set before imLogin so the ids are in place when login and message handling use them.
        Constants.SDK_APPID = MySelfInfo.getInstance().getAppId();
        Constants.ACCOUNT_TYPE = MySelfInfo.getInstance().getAppType();
        new LoginHelper(context).imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
    }

    public static Context getContext() {
        return context;
    }

    private void parseIMMessage(List<TIMMessage> list) {
        // Walks from the last message to the first, so the peer of the message at index 0 is
        // applied last and is the room number left in MySelfInfo.
        for (int i = list.size() - 1; i >= 0; i--) {
            TIMMessage message = list.get(i);
            for (int j = 0; j < message.getElementCount(); j++) {
                if (message.getElement(j) != null) {
                    TIMElem element = message.getElement(j);
                    TIMElemType type = element.getType();
                    String sender = message.getSender();
                    // the conversation peer is taken as the room number
                    if (!(message.getConversation() == null || message.getConversation().getPeer() == null)) {
                        String peer = message.getConversation().getPeer();
                        try {
                            // The peer is applied for every non-null element, custom or not. A
                            // peer of "1234" sets room 1234; a non-numeric peer throws, the
                            // exception is printed, and the previous room number stays.
                            MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(peer));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ManagerConstant.DEBUG) {
                        Log.v(TAG, "MySelfInfo.getInstance().setMyRoomNum = " + MySelfInfo.getInstance().getMyRoomNum());
                    }
                    if (type == TIMElemType.Custom) {
                        // Falls back to the raw sender id for both the identifier and the nickname
                        // when there is no sender profile.
                        String identifier = message.getSenderProfile() != null ? message.getSenderProfile().getIdentifier() : sender;
                        if (message.getSenderProfile() != null) {
                            sender = message.getSenderProfile().getNickName();
                        }
                        handleCustomMsg(element, identifier, sender);
                    } else if (message.getConversation() == null || message.getConversation().getPeer() == null || CurLiveInfo.getChatRoomId().equals(message.getConversation().getPeer())) {
                    }
                }
            }
        }
    }

    private void handleCustomMsg(TIMElem elem, final String identifier, final String nickname) {
        // All three conditions must hold; otherwise the message is dropped silently.
        if (QavsdkControl.getInstance().getAVContext() != null && Constants.SDK_APPID != 0 && Constants.ACCOUNT_TYPE != 0) {
            try {
                // The cast holds because parseIMMessage calls this only for Custom elements. The
                // payload must be UTF-8 text whose top-level value is a JSON object.
                String json = new String(((TIMCustomElem) elem).getData(), "UTF-8");
                JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                // the token is kept out of the log output
                JSONObject loggable = new JSONObject(json);
                loggable.remove("token");
                String logText = JSONObjectInstrumentation.toString(loggable);
                Log.i(TAG, "handleCustomMsg: xgRequestPhone" + logText);
                // A missing userAction reads as 0, which falls to the default branch and does
                // nothing.
                final int action = jsonObject.optInt("userAction");
                final String xgRequestUrl = jsonObject.optString("api_url");
                jsonObject.optString("phone");
                final String xgToken = jsonObject.optString("token");
                // A non-zero room_num overrides the room number that parseIMMessage took from the
                // peer. For example, peer "88" with room_num 99 leaves 99, while room_num 0 or a
                // missing room_num leaves 88.
                int roomNum = jsonObject.optInt("room_num", 0);
                if (roomNum != 0) {
                    MySelfInfo.getInstance().setMyRoomNum(roomNum);
                }
                Log.v(TAG, "action = " + action + " param = " + logText);
                // While LiveActivity is active, every action is ignored.
                if (!LiveActivity.isActive) {
                    switch (action) {
                        case 2049:
                            // new Handler() binds to the calling thread's Looper, so this path
                            // needs a thread that has one.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Fields are read when the Runnable runs, one second later, so
                                    // a room number changed during the delay is the one used.
                                    Intent intent = new Intent(QavsdkControlManager.getContext(), LiveActivity.class);
                                    // Needed because the stored context may not be an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("id_status", 1);
                                    intent.putExtra("extra_data_call_flag", 1);
                                    // MySelfInfo is filled before CurLiveInfo because the host id,
                                    // host name and room number below are read back from it.
                                    MySelfInfo.getInstance().setOtherId(identifier);
                                    MySelfInfo.getInstance().setOtherName(nickname);
                                    MySelfInfo.getInstance().setIdStatus(1);
                                    MySelfInfo.getInstance().setJoinRoomWay(true);
                                    CurLiveInfo.setTitle(QavsdkControlManager.getContext().getString(R.string.interhos_live_av_activity));
                                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                                    CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
                                    CurLiveInfo.setHostAvator("123");
                                    CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                                    CurLiveInfo.setXgRequestUrl(xgRequestUrl);
                                    CurLiveInfo.setXgToken(xgToken);
                                    // Starts only after every field of MySelfInfo and CurLiveInfo
                                    // has been set, so LiveActivity sees them all.
                                    QavsdkControlManager.getContext().startActivity(intent);
                                }
                            }, TIME_DELAY);
                            return;
                        default:
                            return;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
