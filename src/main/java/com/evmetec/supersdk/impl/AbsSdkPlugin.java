/*
 * Forms the base of every supersdk plug-in. Subclasses supply login and pay, and report outcomes
 * through the static notify methods. Those methods post to a main-looper Handler and the static
 * login and pay listeners that all plug-ins share. send does the network work: it builds a request
 * from a parameter table, swaps the host when sdk.server is set and reads the body. It then finds
 * the answer entry whose index matches. requestUser and requestPayResponse wrap send for user and
 * pay answers. Activity handling goes through the activity bound in SdkConfig.
 */
package com.evmetec.supersdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.api.entity.RoleInfo;
import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.api.listener.OnExitListener;
import com.evmetec.supersdk.api.listener.OnLoginListener;
import com.evmetec.supersdk.api.listener.OnPayListener;
import com.evmetec.supersdk.core.SdkConfig;
import com.evmetec.supersdk.frame.BaseRequest;
import com.evmetec.supersdk.frame.BaseResponseParser;
import com.evmetec.supersdk.frame.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The base of the supersdk's plug-ins. The game's login and pay listeners hear the results on the
 * main looper.
 */
public abstract class AbsSdkPlugin {

    /** The server's pay data for an order. */
    public static class PayResponse extends Response {
        /**
         * Filled by requestPayResponse from the answer data's paydata, orderid, ext and flagmsg;
         * all stay null when no data came back.
         */
        private String payData;
        private String orderId;
        private String ext;
        private String flagMsg;

        public String getPayData() {
            return payData;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getExt() {
            return ext;
        }

        public String getFlagMsg() {
            return flagMsg;
        }
    }

    /** The server's answer about a user: its data holds the user's fields. */
    public static class TokenVerifyResponse extends Response {
        /**
         * Set by requestUser to the matching entry's data object. It is null when no entry matched
         * or data was absent, which createUsdkUserInfo treats as an empty object.
         */
        private JSONObject data;

        public String getRespMsg() {
            return getMsg();
        }
    }

    /**
     * Bound to the main looper when the class loads, so notify calls from any thread reach the
     * listeners on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Static, so one login listener and one pay listener serve every plug-in instance; a null
     * listener drops the result silently.
     */
    private static OnLoginListener loginListener;
    private static OnPayListener payListener;

    protected final Context context;
    /**
     * Defaults to 1; subclasses may assign their own id, which getSdkId returns.
     */
    protected int sdkId = 1;

    public AbsSdkPlugin(Context context) {
        this.context = context;
    }

    public void onApplicationCreate(Application application) {
    }

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onRoleInfoChange(RoleInfo roleInfo) {
    }

    /**
     * Only clears the signed-in user in SdkConfig; no activity is finished here.
     */
    public void logout(Activity activity) {
        SdkConfig.setUser(null);
    }

    /**
     * The exit listener runs first, then the bound activity is finished.
     */
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        if (listener != null) {
            listener.onSdkExit();
        }
        finishAllActivitys();
    }

    public static void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public static void setPayListener(OnPayListener listener) {
        payListener = listener;
    }

    public static void notifyLoginSuccess(final UserInfo userInfo) {
        // The listener is read when the task runs, not when it is posted, so one set in between
        // still receives the result.
        MAIN.post(new Runnable() {
            public void run() {
                if (loginListener != null) {
                    loginListener.onLoginSuccess(userInfo);
                }
            }
        });
    }

    public static void notifyLoginFailed(final String msg) {
        MAIN.post(new Runnable() {
            public void run() {
                if (loginListener != null) {
                    loginListener.onLoginFailed(msg);
                }
            }
        });
    }

    public static void notifyPaySuccess() {
        MAIN.post(new Runnable() {
            public void run() {
                if (payListener != null) {
                    payListener.onPaySuccess();
                }
            }
        });
    }

    public static void notifyPayFailed(final String msg) {
        MAIN.post(new Runnable() {
            public void run() {
                if (payListener != null) {
                    payListener.onPayFailed(msg);
                }
            }
        });
    }

    public void setCurrentUser(UserInfo userInfo) {
        SdkConfig.setUser(userInfo);
    }

    public int getSdkId() {
        return sdkId;
    }

    /**
     * Channel "c9" and key "k" give "c9_k"; an empty channel gives "_k".
     */
    public static String createUniqueKey(String key) {
        return SdkConfig.getChannelId() + "_" + key;
    }

    /** The screen's orientation: 1 portrait, 2 landscape. */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public Activity getCurrentActivity() {
        return SdkConfig.getActivity();
    }

    public Context getContext() {
        return context;
    }

    public void restartApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent nothing restarts, and the bound activity is still finished.
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
        finishAllActivitys();
    }

    public void finishAllActivitys() {
        Activity activity = SdkConfig.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The plug-in's own pay data; null when the server's is to be asked for. */
    public PayResponse requestPayData(PayInfo payInfo) {
        return null;
    }

    public TokenVerifyResponse tokenVerify(Context context, String userid, Hashtable<String, Object> values) throws IOException {
        // Works on a copy, so the caller's table doesn't gain these entries; index 102 replaces
        // any index the caller passed.
        Hashtable<String, Object> params = new Hashtable<>(values);
        params.put("index", 102);
        params.put("userid", userid);
        return requestUser(params);
    }

    /** Asks the server about a user (login or token check); the answer's data is the user. */
    public static TokenVerifyResponse requestUser(Hashtable<String, Object> params) throws IOException {
        TokenVerifyResponse response = new TokenVerifyResponse();
        // IOException reaches the caller here, unlike in requestPayResponse.
        JSONObject answer = send(params, response);
        response.data = answer == null ? null : answer.optJSONObject("data");
        return response;
    }

    public UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        // optString gives "" for missing keys, so absent fields become empty strings; only
        // isappreg equal to 1 marks a new user.
        JSONObject data = response.data == null ? new JSONObject() : response.data;
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(data.optString("userid"));
        userInfo.setUserName(data.optString("username"));
        userInfo.setNickName(data.optString("nickname"));
        userInfo.setUnixTime(data.optString("unixtime"));
        userInfo.setTokenInner(data.optString("token"));
        userInfo.setToken(data.optString("apptoken"));
        userInfo.setNewUser(data.optInt("isappreg", 0) == 1);
        return userInfo;
    }

    /** Asks the server for the pay data of an order. */
    public static PayResponse requestPayResponse(Hashtable<String, Object> params) {
        PayResponse response = new PayResponse();
        try {
            JSONObject answer = send(params, response);
            JSONObject data = answer == null ? null : answer.optJSONObject("data");
            if (data != null) {
                response.payData = data.optString("paydata");
                response.orderId = data.optString("orderid");
                response.ext = data.optString("ext");
                response.flagMsg = data.optString("flagmsg");
            }
        } catch (IOException e) {
            // A network failure leaves success false, the data fields null and the exception text
            // as the message.
            response.setMsg(e.getMessage());
        }
        return response;
    }

    /**
     * Sends one indexed request (its "index" entry names it) through BaseRequest and parses the
     * answer, a JSON array of {index, code, message, data}: the response succeeds when the entry
     * of that index has code 1. Answers that entry, or null.
     */
    public static JSONObject send(Hashtable<String, Object> params, Response response) throws IOException {
        // Compared as text against each entry's index, so Integer 102 matches either 102 or "102"
        // in the JSON.
        final Object index = params.get("index");
        // A one-element array lets the anonymous parser hand the matching entry back out of its
        // callback.
        final JSONObject[] entry = new JSONObject[1];
        BaseRequest request = new BaseRequest() {
        };
        // The request takes a list of parameter tables; send always puts exactly one in it.
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        list.add(params);
        request.setParams(list);
        BaseResponseParser<Response> parser = new BaseResponseParser<Response>() {
            @Override
            protected void parseBody(Response r, String body) {
                try {
                    JSONArray answers = new JSONArray(body);
                    // The loop doesn't stop at a match, so when several entries share the index,
                    // the last one sets success, message and entry.
                    for (int i = 0; i < answers.length(); i++) {
                        JSONObject answer = answers.getJSONObject(i);
                        if (String.valueOf(index).equals(answer.optString("index"))) {
                            entry[0] = answer;
                            // Only code 1 counts as success; a missing code reads as 0. When no
                            // entry matches, success keeps its value, false on a fresh Response.
                            r.setSuccess(answer.optInt("code") == 1);
                            r.setMsg(answer.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    // A body that isn't a JSON array only sets this message; entry stays null.
                    r.setMsg("unreadable answer");
                }
            }
        };
        String url = request.getUrl();
        String server = System.getProperty("sdk.server");
        if (!TextUtils.isEmpty(server)) {
            int path = url.indexOf('/', url.indexOf("://") + 3);
            url = server + (path < 0 ? "" : url.substring(path));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + request.buildQuery()).openConnection();
        try {
            // Both timeouts come from the request's timeout config as Integer values.
            conn.setConnectTimeout((Integer) request.getTimeoutConfig().get("conn-timeout"));
            conn.setReadTimeout((Integer) request.getTimeoutConfig().get("socket-timeout"));
            // HttpURLConnection throws IOException here for error statuses, so send fails with it,
            // while the finally block still disconnects.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until the stream ends; the whole body is buffered before parsing.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                // The bytes go to the parser before parseResponse, and onParsed gets the source
                // text the response holds afterwards.
                parser.setResponseBytes(body.toByteArray());
                parser.parseResponse(response);
                parser.onParsed(request, response.getSrcResp());
            }
        } finally {
            conn.disconnect();
        }
        // The matching answer entry. It is null when none matched or the body could not be read as
        // a JSON array.
        return entry[0];
    }
}
