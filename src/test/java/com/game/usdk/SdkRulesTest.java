/*
 * Checks the rules beneath the public API. It covers how GameUParams reads config values, how the
 * SDK derives pids and the child game id from its asset files, and how SDKNetworkApi sorts server
 * answers into its three callback methods. Each network test posts one request and compares the
 * single recorded line.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUParams;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

public class SdkRulesTest extends UsdkTestBase {

    /**
     * Each callback becomes one line in heard: "success", "error" or "net", followed by its
     * arguments. Tests can then compare whole outcomes as text.
     */
    private final SDKNetworkCallback recorder = new SDKNetworkCallback() {
        @Override
        public void onSuccess(int code, String msg, String data) {
            heard.add("success " + code + " " + msg + " " + data);
        }

        @Override
        public void onError(int code, String msg, String data) {
            heard.add("error " + code + " " + msg + " " + data);
        }

        @Override
        public void onNetError(String msg) {
            heard.add("net " + msg);
        }
    };

    /**
     * The request completes in the background, and the first recorded callback ends the wait.
     */
    private void post(String url, Map<String, String> params) {
        new SDKNetworkApi(app, false).postRequest(url, params, recorder);
        waitFor(() -> !heard.isEmpty());
    }

    @Test
    public void paramsReadNumbersAndMissingKeys() {
        Map<String, String> config = new HashMap<>();
        config.put("island", "3");
        config.put("bad", "x1");
        GameUParams params = new GameUParams(config);
        assertEquals(3, params.getInt("island"));
        // A value that is not a number and a missing key both read as 0. A missing string reads as
        // null.
        assertEquals(0, params.getInt("bad"));
        assertEquals(0, params.getInt("missing"));
        assertEquals(null, params.getString("missing"));
    }

    @Test
    public void pidsDefaultAndChildGameIdFollowsTheAlias() throws Exception {
        GameUSDK sdk = GameUSDK.getInstance();
        // With an empty sdk config, both pids fall back to PID_DEFAULT. A numeric VERSION_ALIAS of
        // 1234 becomes the child game id "android.game.1234", and pt_type defaults to "2".
        sdk.initConfigFromAssets(withAssets(app, "config_sdk.properties", "", "channel.cfg", "VERSION_ALIAS=1234\n"), null);
        assertEquals(GameUSDK.PID_DEFAULT, sdk.getPlatformId());
        assertEquals(GameUSDK.PID_DEFAULT, sdk.getInterceptorPid());
        assertEquals("android.game.1234", sdk.getChildGameId());
        assertEquals("2", sdk.getGameChannel().pt_type);

        // Clears the DataReportManager singleton between the two config reads.
        ReflectionHelpers.setStaticField(DataReportManager.class, "instance", null);
        sdk.initConfigFromAssets(withAssets(app, "config_sdk.properties", "UNION_PID=7\nPT_TYPE=null\n",
                "channel.cfg", "VERSION_ALIAS=com.a.b\nVERSION_ALIAS_ID=99\n"), null);
        // UNION_PID sets the interceptor pid. A non-numeric alias goes to c_game_id, and the child
        // game id comes from VERSION_ALIAS_ID instead. The literal "null" for PT_TYPE still yields
        // "2".
        assertEquals("7", sdk.getInterceptorPid());
        assertEquals("com.a.b", sdk.getGameChannel().c_game_id);
        assertEquals("99", sdk.getChildGameId());
        assertEquals("2", sdk.getGameChannel().pt_type);
    }

    @Test
    public void answerCodeOneIsSuccessWithDataAsText() {
        Map<String, String> params = new HashMap<>();
        params.put("puid", "bob");
        params.put("ptoken", "t-1");
        post("https://login.example/index.php?c=sdk-login&a=act_login", params);
        // Code 1 counts as success: the message is passed on, and the data object arrives as JSON
        // text, here echoing the puid.
        assertTrue(heard.get(0), heard.get(0).startsWith("success 1 ok {") && heard.get(0).contains("\"puid\":\"bob\""));
    }

    @Test
    public void otherCodesAreErrorsWithTheServersMessage() {
        post("https://login.example/index.php?c=sdk-login&a=act_login", new HashMap<String, String>());
        // Without puid and ptoken the server answers code 0. The error callback gets the server's
        // message and null data.
        assertEquals("error 0 登录凭证无效 null", heard.get(0));
    }

    @Test
    public void noServerOrUnreadableAnswerIsANetError() {
        // A download URL answers with bytes that are not JSON, and that ends in onNetError, not
        // onError.
        post("https://pay.example/download/x.apk?size=16", null);
        assertEquals("net unreadable answer", heard.get(0));
        heard.clear();
        // Nothing accepts connections on port 1 of localhost, so this request fails before any
        // answer arrives.
        System.setProperty("sdk.server", "http://127.0.0.1:1");
        post("https://login.example/index.php?c=sdk-login&a=act_login", null);
        assertTrue(heard.get(0), heard.get(0).startsWith("net "));
    }
}
