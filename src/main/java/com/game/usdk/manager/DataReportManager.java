/*
 * Singleton that posts three kinds of report: an event with JSON data, the device info, and a
 * role's data. All three go through send, which adds the GUID, OAID, app id, uid, pid and channel
 * data, then posts to the URL for the action. The GUID is made on first use and then reused by
 * this instance. The OAID is whatever was last set. Results are only logged.
 */
package com.game.usdk.manager;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.TrackEventEnum;
import com.game.usdk.platform.Platform;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sends the SDK's events, the device and the role data to the game server's report endpoint,
 * each with the channel's fields. Nothing is sent while Platform.isIgnoreReportEvent is set.
 */
public class DataReportManager {

    private static final String URL_REPORT = "https://report.example/index.php?c=sdk-report&a=";

    private static DataReportManager instance;

    /**
     * Public and mutable; getGUID replaces only a null or empty value with a random UUID, so a
     * value set here is kept.
     */
    public String GUID = "";
    private String oaid = "";
    /**
     * Held for getGameChannel only; send adds channel data through GameUChannel.wrapperChannelData
     * instead.
     */
    private GameUChannel gameChannel;

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public String getGUID() {
        if (GUID == null || GUID.isEmpty()) {
            GUID = UUID.randomUUID().toString();
        }
        return GUID;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public GameUChannel getGameChannel() {
        return gameChannel;
    }

    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    /**
     * The THIRD_PLATFORM of channel.cfg, "" when unset.
     */
    public String getDevicePlatform() {
        Context context = GameUSDK.getInstance().getContext();
        return context == null ? "" : SDKTools.readPropertites(context, "channel.cfg").getProperty("THIRD_PLATFORM", "");
    }

    public void reportEvent(TrackEventEnum event, String json) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", event.name());
        params.put("data", json);
        // Uses the SDK's context, so send drops an event reported while that context is null.
        send(GameUSDK.getInstance().getContext(), "event", params);
    }

    public void reportDeviceInfo(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_info", new GameUDeviceInfo(context).getDeviceInfo());
        send(context, "device", params);
    }

    public void reportGameData(Context context, GameUGameData data) {
        HashMap<String, String> params = new HashMap<>();
        // Numbers become strings by concatenation, so role level 35 is sent as "35".
        params.put("data_type", "" + data.getDataType());
        params.put("server_id", data.getZoneId());
        params.put("server_name", data.getZoneName());
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("role_level", "" + data.getRoleLevel());
        params.put("vip_level", data.getVipLevel());
        send(context, "role", params);
    }

    private void send(Context context, final String action, HashMap<String, String> params) {
        // Checked before any field is added, so an ignored or context-less report does no further
        // work.
        if (Platform.isIgnoreReportEvent || context == null) {
            return;
        }
        GameUSDK sdk = GameUSDK.getInstance();
        // The common fields are added last, after the caller's keys; the uid comes straight from
        // getGameUser(), so a user object must exist.
        params.put("guid", getGUID());
        params.put("oaid", oaid);
        params.put("game_id", sdk.getAppId());
        params.put("uid", sdk.getGameUser().getUid());
        params.put("pid", sdk.getInterceptorPid());
        // Channel data is added into the same map after the common fields.
        GameUChannel.wrapperChannelData(params);
        new SDKNetworkApi(context, false).postRequest(URL_REPORT + action, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Outcomes are only logged; a failed report is not retried.
                LoggerU.d("report " + action + " sent");
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("report " + action + " refused: " + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("report " + action + " failed: " + msg);
            }
        });
    }
}
