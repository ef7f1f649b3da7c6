/*
 * Bridges a web page to native features: loading, alert and select dialogs, date and time pickers,
 * QR scanning, payments, live video and IM login, push registration, phone calls, sharing and
 * navigation. WebViewUtils.dispatchMethod calls one public method here for each plugin call and
 * passes along the name of a JavaScript function. Replies go back through runJavaScriptCallback,
 * which posts a javascript: URL to the WebView. Activity results come in through the
 * IntentInterface listener registered in the constructor. Payment results go instead through the
 * static PackBackUtils and pendingCallback, so the most recent instance or call replaces any
 * earlier one. Many methods cast the context to a specific activity class, so it must be that
 * type.
 */
package com.lanbevo.waplink.utils;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;
import com.lanbevo.lanrelor.rubikpay.utils.ALiPayUtils;
import com.lanbevo.lanrelor.rubikpay.utils.PayFinishCallBack;
import com.lanbevo.lanrelor.rubikpay.utils.WeiXinPayUtils;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.config.AppWapLinkConfig;
import com.lanbevo.waplink.config.WebJSUIListener;
import com.lanbevo.waplink.activity.BarCodeActivity;
import com.lanbevo.waplink.activity.BaseWapActivity;
import com.lanbevo.waplink.activity.BaseWapFragment;
import com.lanbevo.waplink.activity.HealthForceActivity;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.widget.DialogHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.lanrelor.tencent.im.manager.IMManager;
import com.lanrelor.monkey.rubikapp.utils.UserUtils;
import com.lanrelor.umeng.share.Listener.ShareListener;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WebJSUtils {

    public static final String logTag = "WebJSUtils";

    /**
     * The single loading dialog for this instance, reused for every show and dismiss. It is
     * created in the constructor when no UI listener is configured, and otherwise on the first
     * showLoadingDialog call.
     */
    private Dialog dialog;

    /**
     * Must be a BaseWapActivity when no fragment is given. Several methods also cast it to
     * Activity or WapLinkMainActivity and throw ClassCastException if it is another type.
     */
    private Context context;
    private WebView webView;

    /**
     * Read from the config. When it is null or empty, openTargetActivity does nothing.
     */
    String activityClassName;

    AppWapLinkConfig config;
    /**
     * Optional source of custom dialogs. Every show method falls back to DialogHelper or a
     * platform dialog when this is null or returns null.
     */
    WebJSUIListener uiListener;

    /**
     * Static, so every new WebJSUtils replaces it. Payment callbacks reach it through
     * getPackBackUtils and therefore always use the helper of the most recently constructed
     * instance.
     */
    private static PackBackUtils packBackUtils;

    /**
     * The IntentInterface listeners match on these codes. openHealthForce also uses
     * REQUEST_BARCODE as its request code, and returnChosenPatient uses it as its result code.
     */
    public static final int REQUEST_BARCODE = 1000;
    public static final int REQUEST_CALL_BACK = 1004;

    public static final String BARCODE_KEY = "barcode";

    /**
     * Set from the pay model in payWithWeChat before the payment starts. It is static, so the
     * latest call wins.
     */
    public static String payAppId = null;

    /**
     * Callback name of the latest payment request. A second payment started before the first
     * finishes replaces it.
     */
    public static String pendingCallback;

    /**
     * Bound to the looper of the thread that constructs this object, so every WebView call from
     * runJavaScriptCallback runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Registers exactly one result listener. With a null fragment the context gets
     * activityIntentListener; otherwise the fragment gets fragmentIntentListener.
     */
    public WebJSUtils(Context context, Fragment fragment, WebView webView) {
        this.context = context;
        this.webView = webView;
        config = AppWapLinkConfig.getInstance();
        // Replaces the static helper that payment callbacks of all instances report to.
        packBackUtils = new PackBackUtils(this);
        // The dialog is always null here. The check reads the config directly because uiListener
        // has not been assigned yet.
        if (dialog == null && config.getWebJSUIListener() == null) dialog = DialogHelper.createLoadingDialog(context);
        if (fragment == null)
            ((BaseWapActivity) context).setIntentInterface(activityIntentListener);
        else
            ((BaseWapFragment) fragment).setIntentInterface(fragmentIntentListener);
        uiListener = config.getWebJSUIListener();
        activityClassName = config.getActivityClassName();
    }

    /**
     * Passes a null fragment, so the context must be a BaseWapActivity.
     */
    public WebJSUtils(Context ctx, WebView wv) {
        this(ctx, null, wv);
    }

    /**
     * Builds the dialog only once. When the listener returns a dialog, the listener is asked
     * twice. Later calls reuse the stored dialog and consult neither the listener nor the
     * callback. No reply is sent to the page.
     */
    public void showLoadingDialog(final String callback) {
        if (dialog == null) {
            if (uiListener != null && uiListener.getLoadingDialog(this, callback) != null) {
                dialog = uiListener.getLoadingDialog(this, callback);
            } else {
                dialog = DialogHelper.createLoadingDialog(context);
            }
        }
        dialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling this before any show, or
     * twice in a row, does nothing.
     */
    public void dismissLoadingDialog(final String callback) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * When the listener supplies a dialog it is asked twice and its dialog is shown. Otherwise a
     * confirm dialog is built from title, content and button; optString turns absent keys into
     * empty strings. The reply is made by DefaultDialogListener.
     */
    public void showAlertDialog(final String callback, JSONObject params) {
        if (uiListener != null && uiListener.getAlertDialog(this, callback, params) != null) {
            uiListener.getAlertDialog(this, callback, params).show();
        } else {
            String title = params.optString("title");
            String message = params.optString("content");
            String positiveButtonTxt = params.optString("button");

            DialogHelper.createConfirmDialog(context, title, message,
                    new DefaultDialogListener(callback), positiveButtonTxt).show();
        }
    }

    /**
     * Both buttons share a DefaultDialogListener with the same callback. The page tells them apart
     * only by alert_status: true for the positive button, which carries the left_button text, and
     * false otherwise.
     */
    public void showSelectBoxDialog(final String callback, JSONObject params) {
        if (uiListener != null && uiListener.getSelectBoxDialog(this, callback, params) != null) {
            uiListener.getSelectBoxDialog(this, callback, params).show();
        } else {
            String title = params.optString("title");
            String message = params.optString("content");
            String positiveButtonTxt = params.optString("left_button");
            String negativeButtonTxt = params.optString("right_button");

            DialogHelper.createSelectDialog(context, title, message,
                    new DefaultDialogListener(callback), new DefaultDialogListener(callback), positiveButtonTxt, negativeButtonTxt).show();
        }
    }

    /**
     * The scanner result returns through the activity listener under REQUEST_BARCODE, which
     * replies {R:200, code}. Even an instance built for a fragment casts the context to
     * BaseWapActivity here.
     */
    public void scanQRCode(final String callback) {
        Intent intent = new Intent();
        intent.setClass(context, BarCodeActivity.class);
        ((BaseWapActivity) context).startActivityForCallback(intent, REQUEST_BARCODE, callback);
    }

    /**
     * The picker opens on today's date. The picker month is zero-based like Calendar.MONTH, so it
     * is copied directly. The reply is {R:"200", date} with the date formatted by
     * DateUtils.formatDate. Cancelling sends nothing.
     */
    public void selectDate(final String callback) {
        if (uiListener != null && uiListener.getDatePickerDialog(this, callback) != null) {
            uiListener.getDatePickerDialog(this, callback).show();
        } else {
            final Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    String dateStr = DateUtils.formatDate(calendar.getTime());
                    JSONObject params = new JSONObject();
                    try {
                        params.put("R", "200");
                        params.put("date", dateStr);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    runJavaScriptCallback(callback, params);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * The picker opens at the current hour and minute in 24-hour mode and replies {R:"200",
     * time:"HH:mm"}. For example, hour 9 and minute 5 give "09:05".
     */
    public void selectTime(final String callback) {
        if (uiListener != null && uiListener.getTimePickerDialog(this, callback) != null) {
            uiListener.getTimePickerDialog(this, callback).show();
        } else {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            TimePickerDialog mTimePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    String timeStr = padTwoDigits(hourOfDay) + ":" + padTwoDigits(minute);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("R", "200");
                        params.put("time", timeStr);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    runJavaScriptCallback(callback, params);
                }
            }, hourOfDay, minute, true);
            mTimePickerDialog.setCanceledOnTouchOutside(true);
            mTimePickerDialog.show();
        }
    }

    /**
     * On Wi-Fi the live room starts at once. Otherwise a message dialog is shown, and the room
     * starts only from that dialog's click listener, so closing the dialog another way starts
     * nothing. The callback is never answered.
     */
    public void startVideo(final JSONObject object, final String callback) {
        boolean IsWifiOk = NetWorkUtils.isWifiConnected(context);
        Log.i(logTag, "PluginVideoArrayArgu: " + IsWifiOk);
        if (IsWifiOk) {
            logoutAndStartLive(object, callback);

        } else {
            Dialog dialog = DialogHelper.createMessageDialog(context, context.getString(R.string.interhos_dialog_mes_live),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutAndStartLive(object, callback);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Stops the AV context and then logs out of IM. Both logout outcomes are ignored.
     */
    public void stopVideoSession() {
        QavsdkControl.getInstance().stopContext();
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * The logout is asynchronous. startLiveRoom runs immediately without waiting for it, and the
     * callbacks only log the outcome.
     */
    private void logoutAndStartLive(JSONObject object, String callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                InterHosLogUtils.log("IMLogout fail ：" + code + " msg " + desc);
            }

            @Override
            public void onSuccess() {
                InterHosLogUtils.log("IMLogout succ !");
            }
        });
        startLiveRoom(object, callback);
    }

    /**
     * Leaves any current room before entering the new one. The URL, phone and token are stored in
     * CurLiveInfo only when api_url is present; otherwise earlier values remain. optInt gives room
     * 0 when classid is absent or not numeric.
     */
    private void startLiveRoom(JSONObject object, String callback) {
        QavsdkControl.getInstance().stopContext(); //退出（停掉）老房间
        if (object.has("api_url")) {
            CurLiveInfo.setXgRequestUrl(object.optString("api_url"));
            CurLiveInfo.setXgRequestPhone(object.optString("phone"));
            Log.i(logTag, "inLiveRoom: XgRequestPhone" + object.optString("phone"));
            CurLiveInfo.setXgToken(object.optString("token"));
        }
        int roomNum = object.optInt("classid"); // 房间号
        ActionManager actionManager = ActionManager.getInstance(context);
        actionManager.setData(object);
        actionManager.setRecordClassId(roomNum);
        actionManager.startVideoAction(); //进入（执行）新房间
        if (context != null) {
            context.startService(new Intent(context, AliveService.class));//启动服务
        }
    }

    /**
     * Stores phone on the config user, redoes push registration for that phone, then starts IM
     * login with the whole object. An absent phone becomes "", which is still stored but makes
     * registerXinGePush skip account binding.
     */
    public void loginIM(JSONObject object, String callback) {
        String Identifier = object.optString("phone");//用户名
        Log.i(logTag, "PluginIMLoginArrayArgu: " + Identifier);
        AppWapLinkConfig.getInstance().getUser().setPhone(Identifier);
        registerXinGePush((Application) context.getApplicationContext(), Identifier);
        ActionManager actionManager = ActionManager.getInstance(context);
        actionManager.setLoginData(object);
        actionManager.startLoginAction();    //执行登录
    }

    /**
     * Always removes every push account first, even for an empty phone, so an empty phone leaves
     * no account bound. Otherwise it deletes, registers and binds the phone account. Registration
     * results are only logged.
     */
    public void registerXinGePush(Application application, final String phone) {
        XGPushManager.delAllAccount(context);
        InterHosLogUtils.log("XGPushRegAccount = " + phone);
        Log.i(logTag, "initXinGe: " + phone);
        if (!(phone == null || phone.equals(""))) {
            XGPushManager.delAccount(application, phone);
            XGPushManager.registerPush(application, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.d("TPush", "注册成功，设备token为：" + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                }
            });
            XGPushManager.bindAccount(application, phone);
        }
    }

    /**
     * 主叫端，发送文本消息。
     */
    public void sendText(JSONObject object, String callback) {
        // All chat setup comes from the JSON object. The callback is not used.
        IMManager imManager = IMManager.create(context);
        imManager.initFromJson(object);
        imManager.startChat();
    }

    /**
     * Copies five JSON fields into extras; note that the JSON key idcard becomes the extra idCard.
     * The context must be a WapLinkMainActivity, and REQUEST_BARCODE is used as the request code.
     */
    public void openHealthForce(JSONObject object, String callback) {
        InterHosLogUtils.log(object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString());
        Intent intent = new Intent(context, HealthForceActivity.class);
        intent.putExtra("apiUrl", object.optString("apiUrl"));
        intent.putExtra("hosId", object.optString("hosId"));
        intent.putExtra("idCard", object.optString("idcard"));
        intent.putExtra("patientId", object.optString("patientId"));
        intent.putExtra("token", object.optString("token"));
        ((WapLinkMainActivity) context).startActivityForResult(intent, REQUEST_BARCODE);
    }

    public void noOpPluginCall(JSONObject object, String callback) {
        // leave empty, do nothing
    }

    /**
     * R is the string "200" here and in the dialog and picker replies, but the number 200 in the
     * activity-result listeners.
     */
    public void getUserOpenId(String callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("R", "200");
            params.put("openId", UserUtils.getOpenId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runJavaScriptCallback(callback, params);
    }

    /**
     * Skips empty values and the string "null", which optString gives for absent and JSON-null
     * keys. The URL is applied only when the context is a WapLinkMainActivity; otherwise nothing
     * happens.
     */
    public void setWebHomeUrl(JSONObject params, String callback) {
        String url = params.optString("homeUrl");
        if (!("".equals(url) || url == null || "null".equals(url))) {
            if (context != null && context instanceof WapLinkMainActivity) {
                ((WapLinkMainActivity) context).setWebUrl(url);
            }
        }
    }

    /**
     * Replies {R:"200", alert_status} to the stored callback name. Only BUTTON_POSITIVE gives
     * true; the negative, neutral or any other id gives false.
     */
    class DefaultDialogListener implements DialogInterface.OnClickListener {
        String callbackName;

        public DefaultDialogListener(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean res = false;
            if (which == DialogInterface.BUTTON_POSITIVE) {// 选择了确定
                res = true;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("R", "200");
                params.put("alert_status", res);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            runJavaScriptCallback(callbackName, params);
        }
    }

    /**
     * Returns name and phone to the calling activity and finishes this one. The result code is
     * REQUEST_BARCODE (1000), not RESULT_OK, so the caller receives 1000 as its resultCode.
     */
    public void returnChosenPatient(JSONObject params, String callback) {
        InterHosLogUtils.log("PluginChoosePatientArgus -->" + (params instanceof JSONObject ? JSONObjectInstrumentation.toString(params) : params.toString()));
        String patientName = params.optString("name");
        String patientPhone = params.optString("phone");

        Intent intent = new Intent();
        intent.putExtra("name", patientName);
        intent.putExtra("phone", patientPhone);

        ((Activity) context).setResult(REQUEST_BARCODE, intent);
        ((Activity) context).finish();
    }

    /**
     * The parameters are only logged. The callback is never answered because the activity closes.
     */
    public void finishWeb(JSONObject params, String callback) {
        InterHosLogUtils.log("PluginFinishWeb -->" + (params instanceof JSONObject ? JSONObjectInstrumentation.toString(params) : params.toString()));
        ((Activity) context).finish();
    }

    /**
     * Same as jumpUrl but without a callback. The URL is handed to
     * WapLinkMainActivity.setPendingUrl.
     */
    public void jumpToGivenUrl(JSONObject object) {
        String url = object.optString("url");
        ((WapLinkMainActivity) context).setPendingUrl(url);
    }

    /**
     * Passes imageUrl (empty when absent) to BitmapUtils. No reply is sent.
     */
    public void saveImage(JSONObject params, String callback) {
        String imageUrl = params.optString("imageUrl");

        BitmapUtils.saveImage(context, imageUrl);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and clears
     * the activities above it. This activity is then finished. The callback is not used.
     */
    public void openTargetActivity(String signInCallback) {

        if (activityClassName != null && !"".equals(activityClassName)) {
            Intent intent = new Intent();
            intent.setClassName(context, activityClassName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }

    /**
     * On API 23 and above the call is placed only if CALL_PHONE is already granted. Otherwise a
     * toast is shown and the permission is not requested. An absent tel gives the URI "tel:".
     */
    public void callTel(JSONObject object, String pluginCallbackArgu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + object.optString("tel"));
                intent.setData(data);
                ((Activity) context).startActivity(intent);

            } else {
                Toast.makeText(context, R.string.interhos_permission_call, Toast.LENGTH_SHORT).show();
            }
        } else {
            //低于23，直接调用打电话方法，不需要增加权限
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + object.optString("tel"));
            intent.setData(data);
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * 支付宝支付
     * method = PluginAliPayArrayArgu
     */
    public void payWithAliPay(JSONObject params, final String callback) {
        // The callback is stored before the payment starts so PackBackUtils can reply when
        // onPayResult receives the result.
        WebJSUtils.pendingCallback = callback;
        String sign = params.optString("sign");
        ALiPayUtils.pay((Activity) context, sign, new PayFinishCallBack() {
            @Override
            public void onPayFinish(int result) {
                getPackBackUtils().onPayResult(result);
            }
        });
    }

    /**
     * 微信支付
     * method = PluginWXPayArrayArgu
     */
    public void payWithWeChat(JSONObject params, final String callback) {
        WebJSUtils.pendingCallback = callback;

        // Any field that the WXPayModel constructor leaves null or empty is read again from the
        // key named here, for example partnerid, prepay_id or package. Fields the constructor
        // already filled are kept.
        WXPayModel payModel = new WXPayModel(params);
        if (payModel.appId == null || "".equals(payModel.appId))
            payModel.appId = params.optString("appId");
        if (payModel.nonceStr == null || "".equals(payModel.nonceStr))
            payModel.nonceStr = params.optString("nonceStr");
        if (payModel.partnerId == null || "".equals(payModel.partnerId))
            payModel.partnerId = params.optString("partnerid");
        if (payModel.prepayId == null || "".equals(payModel.prepayId))
            payModel.prepayId = params.optString("prepay_id");
        if (payModel.packageValue == null || "".equals(payModel.packageValue))
            payModel.packageValue = params.optString("package");
        if (payModel.timeStamp == null || "".equals(payModel.timeStamp))
            payModel.timeStamp = params.optString("timeStamp");
        if (payModel.paySign == null || "".equals(payModel.paySign))
            payModel.paySign = params.optString("paySign");

        payAppId = payModel.appId;
        WeiXinPayUtils.pay((Activity) context, payModel, new PayFinishCallBack() {
            @Override
            public void onPayFinish(int result) {
                getPackBackUtils().onPayResult(result);
            }
        });
    }

    /**
     * This and the next two methods accept a callback and do nothing, so the page never receives a
     * reply.
     */
    public void ignoreCallback(String callback) {

    }

    public void skipCallback(String callback) {

    }

    public void dropCallback(String callback) {

    }

    /**
     * Shares the app name, shareText and shareUrl with the launcher icon. The listener is empty,
     * so the callback is never called.
     */
    public void share(JSONObject params, String callback) {
        String text = params.optString("shareText");
        String url = params.optString("shareUrl");

        ShareDialog shareDialog = new ShareDialog((Activity) context);
        shareDialog.setShareContent(context.getString(R.string.app_name), text, url, R.drawable.ic_launcher);
        shareDialog.setShareListener(new ShareListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int stCode, SocializeEntity socializeEntity) {

            }
        });
        shareDialog.show();
    }

    public void jumpUrl(JSONObject params, String callback) {
        String url = params.optString("url");
        ((WapLinkMainActivity) context).setPendingUrl(url);
    }

    /**
     * Maps type "share" to status 51 and "more" to status 52, passing the callback along. Any
     * other type leaves the bar unchanged. The context must be a WapLinkMainActivity.
     */
    public void setRightBar(JSONObject object, String callback) {
        WapLinkMainActivity activity = (WapLinkMainActivity) context;
        String type = object.optString("type");
        if ("share".equals(type)) {
            activity.setRightStatus(51, callback);
        } else if ("more".equals(type)) {
            activity.setRightStatus(52, callback);
        }
    }

    /**
     * Returns null until the first WebJSUtils has been constructed.
     */
    public static PackBackUtils getPackBackUtils() {
        return packBackUtils;
    }

    /**
     * Always calls the fixed page function getJson. Nothing is sent when the object is empty.
     */
    public void xgPush(JSONObject object){
        runJavaScriptCallback("getJson", object);
        Log.i(logTag, "PluginXGPush: --------------");
    }

    /**
     * Posting to the handler runs the script on the handler's thread after the current call
     * returns. The call is skipped when the callback is blank or params is null or empty. For
     * example, callback onDate with {"R":"200","date":...} loads javascript:onDate({...}). The
     * callback name is inserted into the script unchanged.
     */
    public void runJavaScriptCallback(final String callback, final JSONObject params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && callback.trim().length() > 0 && params != null && params.length() > 0) {
                    webView.loadUrl("javascript:" + callback + "(" + String.valueOf(params) + ")");
                    InterHosLogUtils.log("WebJSUtils : javascript:" + callback + "(" + String.valueOf(params) + ")");
                }
            }
        });
    }

    /**
     * Only RESULT_OK is handled, so cancellations and unknown request codes send no reply.
     * REQUEST_BARCODE needs data with extras and replies {R:200, code}. REQUEST_CALL_BACK replies
     * only {R:200}.
     */
    BaseWapActivity.IntentInterface activityIntentListener = new BaseWapActivity.IntentInterface() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data, String callback) {
            try {
                JSONObject params = new JSONObject();
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case REQUEST_BARCODE:
                            String code = data.getExtras().getString(BARCODE_KEY);
                            params.put("R", 200);
                            params.put("code", code);
                            runJavaScriptCallback(callback, params);
                            break;

                        case REQUEST_CALL_BACK:
                            params.put("R", 200);
                            runJavaScriptCallback(callback, params);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Uses the same mapping as activityIntentListener. The constructor registers this one only
     * when a fragment is passed.
     */
    BaseWapFragment.IntentInterface fragmentIntentListener = new BaseWapFragment.IntentInterface() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data, String callback) {
            try {
                JSONObject params = new JSONObject();
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case REQUEST_BARCODE:
                            String code = data.getExtras().getString(BARCODE_KEY);
                            params.put("R", 200);
                            params.put("code", code);
                            runJavaScriptCallback(callback, params);
                            break;

                        case REQUEST_CALL_BACK:
                            params.put("R", 200);
                            runJavaScriptCallback(callback, params);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Pads only one-character strings. For example, 7 becomes "07", while 12 and -1 are returned
     * unchanged because both have length 2.
     */
    private String padTwoDigits(int val) {
        String s = val + "";
        return s.length() == 1 ? "0" + s : s;
    }
}
