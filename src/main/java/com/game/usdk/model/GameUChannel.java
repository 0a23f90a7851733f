package com.game.usdk.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.game.usdk.manager.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel the game is published through, from channel.cfg and config_sdk.properties.
 */
public class GameUChannel {

    public String third_platform;
    public String pt_code;
    public String browser;
    public String plat_form;
    public String referer_type;
    public String referer;
    public String referer_param;
    public String ad_param;
    public String ad_type;
    public String bid;
    public String lid;
    public String pt_type;
    public String c_game_id;
    public String fx_c_game_id;

    /**
     * Adds the current channel's fields that are set to the request parameters.
     */
    public static void wrapperChannelData(HashMap<String, String> params) {
        GameUChannel channel = DataReportManager.getInstance().getGameChannel();
        if (channel == null) {
            return;
        }
        for (Map.Entry<String, Object> field : ((JSONObject) JSON.toJSON(channel)).entrySet()) {
            params.put(field.getKey(), String.valueOf(field.getValue()));
        }
    }
}
