/*
 * Drives the public GameUSDK calls from start to finish, then checks what the server, the
 * channel's SQGamesSDK and the game's listeners each received. Most tests follow the same order:
 * grant permissions, start the SDK, log in, then call the feature under test, because pay and
 * logout need a logged-in user. Listener outcomes are read back as strings from heard. Server
 * requests are read through server.received by controller and action. Channel calls are read from
 * fields of SQGamesSDK.getInstance().
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.lanrato.h5gamessdk.GameSDKApplication;
import com.lanrato.h5gamessdk.SQGamesSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class GameUSDKTest extends UsdkTestBase {

    /**
     * Builds one complete order, also used by UsdkServicesTest. The child game id is read from the
     * SDK, so it holds the configured value only after startSdk has loaded the config.
     */
    static GameUOrder order() {
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp-1");
        order.setProductId("p-1");
        order.setProductName("60 gems");
        // With a radio of 10 and no game coin set, 6.0 money becomes a game_coin of 60, as the pay
        // test below checks.
        order.setRealPayMoney(6.0f);
        order.setRadio(10);
        order.setServerId(1);
        order.setServerName("S1");
        order.setRoleId("r-1");
        order.setRoleName("Hero");
        order.setOrderTime("1700000000");
        order.setSign("sig");
        order.setChildGameId(GameUSDK.getInstance().getChildGameId());
        order.setExt("ext");
        return order;
    }

    @Test
    public void initReadsConfigAsksServerAndInitialisesPlatform() {
        grantPermissions();
        startSdk();
        GameUSDK sdk = GameUSDK.getInstance();
        // The platform id and the interceptor pid are read separately. The login check below sends
        // the interceptor pid as pid.
        assertEquals("1001", sdk.getAppId());
        assertEquals("a1b2c3d4e5f6", sdk.getAppKey());
        assertEquals("1001001", sdk.getPlatformId());
        assertEquals("1001002", sdk.getInterceptorPid());
        assertEquals("android.game.2001", sdk.getChildGameId());
        assertTrue(SQGamesSDK.getInstance().calls.contains("init"));
        // The package-info request may arrive after init returns, so the test waits for it before
        // reading it.
        waitFor(() -> !server.received("app-pakageinfo", null).isEmpty());
        Map<String, String> init = server.received("app-pakageinfo", null).get(0);
        assertEquals("1001", init.get("game_id"));
        assertEquals("android.game.2001", init.get("c_game_id"));
    }

    @Test
    public void initWithoutSwitchAccountListenerFails() {
        grantPermissions();
        // The activity is built directly, without setSwitchAccountListener ever being called, so
        // init runs with no switch-account listener.
        activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GameUSDK.getInstance().init(activity, initListener);
        // Init must fail with code -1 and the message about setting the switch-account callback
        // before init. The channel must not be called at all.
        assertEquals("initFail -1 请在init接口前设置切换帐号回调，详见文档", heard.get(0));
        assertTrue(SQGamesSDK.getInstance().calls.isEmpty());
    }

    @Test
    public void loginChecksTheTokenAtTheServer() {
        grantPermissions();
        startSdk();
        login();
        assertEquals("alice", user.getPuid());
        assertEquals("alice", user.getUname());
        // The uid comes from the server's answer, here "1" followed by four digits, and differs
        // from the channel's puid.
        assertTrue(user.getUid().matches("1\\d{4}"));
        Map<String, String> check = server.received("sdk-login", "act_login").get(0);
        // The channel's token goes to the server as ptoken together with the interceptor pid, and
        // the server verifies the login.
        assertEquals(check.get("ptoken"), user.getToken());
        assertEquals("1001002", check.get("pid"));
        assertEquals(user.getUid(), GameUSDK.getInstance().getGameUser().getUid());
    }

    @Test
    public void rejectedTokenFailsTheLogin() {
        // A blocked account makes the token check fail. No user is handed out, and the login
        // listener gets code -1 with the server's ban message.
        server.blockedAccounts.add("alice");
        grantPermissions();
        startSdk();
        login();
        assertNull(user);
        assertTrue(heard.contains("loginFail -1 帐号已被封禁"));
    }

    @Test
    public void payCreatesTheOrderAndHandsItToTheChannel() {
        grantPermissions();
        startSdk();
        login();
        GameUSDK.getInstance().pay(activity, order(), payListener);
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("pay")));
        // Worked example: money 6.0 with radio 10 gives game_coin 60. sid is the server id,
        // actor_id the role id, and pt_type and third_platform identify the channel.
        Map<String, String> sent = server.received("order_android_sdk", "create_order_v2").get(0);
        assertEquals(user.getUid(), sent.get("uid"));
        assertEquals("6.0", sent.get("money"));
        assertEquals("60", sent.get("game_coin"));
        assertEquals("r-1", sent.get("actor_id"));
        assertEquals("1", sent.get("sid"));
        assertEquals("2", sent.get("pt_type"));
        assertEquals("sq", sent.get("third_platform"));
        assertEquals("android.game.2001", sent.get("fx_c_game_id"));
        String payData = SQGamesSDK.getInstance().payData;
        // The payload handed to the channel carries the CP order id inside the distribute field as
        // JSON text, so that field is parsed out of payData first.
        assertTrue(payData, com.alibaba.fastjson.JSON.parseObject(payData).getString("distribute").contains("\"order_no\":\"cp-1\""));
        // The channel here never completes a payment, so the flow ends with payFail code 0.
        assertEquals("payFail 0 未支付", heard.get(heard.size() - 1));
    }

    @Test
    public void payKeepsAGivenGameCoin() {
        grantPermissions();
        startSdk();
        login();
        GameUOrder order = order();
        // A game coin set by the game is sent as given instead of the computed 6.0 × 10 = 60.
        order.setGameCoin(5);
        GameUSDK.getInstance().pay(activity, order, payListener);
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("pay")));
        assertEquals("5", server.received("order_android_sdk", "create_order_v2").get(0).get("game_coin"));
    }

    @Test
    public void payWithoutLoginOnlyAsksToLogIn() {
        grantPermissions();
        startSdk();
        GameUSDK.getInstance().pay(activity, order(), payListener);
        // settle lets queued work run, so any order request would already be recorded before the
        // check below.
        settle();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("order_android_sdk", null).isEmpty());
    }

    @Test
    public void logoutClearsTheUserAndBackToLoginSwitchesAccount() {
        grantPermissions();
        startSdk();
        login();
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                heard.add("logoutSuccess");
            }

            @Override
            public void logoutFail(int code, String msg) {
                heard.add("logoutFail");
            }
        });
        assertTrue(heard.contains("logoutSuccess"));
        // After logout the SDK still holds a user object, but its uid is null.
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
        // When the channel returns to login on its own, the SDK turns that into the game's
        // switch-account callback.
        SQGamesSDK.getInstance().backToLogin();
        assertTrue(heard.contains("switch"));
    }

    @Test
    public void exitRoleReportAndFeaturesReachTheChannel() {
        grantPermissions();
        startSdk();
        GameUSDK.getInstance().exit(activity, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                heard.add("exitSuccess");
            }
        });
        assertTrue(heard.contains("exitSuccess"));

        GameUGameData data = new GameUGameData();
        // Data type 1003 reaches the channel unchanged. The zone id becomes serverId, and the int
        // role level 25 arrives as the string "25".
        data.setDataType(1003);
        data.setZoneId("7");
        data.setZoneName("S7");
        data.setRoleId("r-9");
        data.setRoleName("Mage");
        data.setRoleLevel(25);
        data.setVipLevel("3");
        GameUSDK.getInstance().reportData(data);
        Bundle role = SQGamesSDK.getInstance().roleInfo;
        assertEquals("7", role.getString("serverId"));
        assertEquals("25", role.getString("roleLevel"));
        assertEquals(1003, role.getInt("dataType"));

        GameUSDK.getInstance().performFeature(7, new GameUGoPageListener() {
            @Override
            public void performSuccess(int performType) {
                heard.add("perform " + performType);
            }

            @Override
            public void performFail(int performType, String msg) {
                heard.add("performFail");
            }
        });
        assertTrue(heard.contains("perform 7"));
        // Feature 4 opens the channel's user center on page 3, and feature 3 opens it on page 1.
        GameUSDK.getInstance().performFeature(4);
        assertEquals(3, SQGamesSDK.getInstance().userCenterPage);
        GameUSDK.getInstance().performFeature(3);
        assertEquals(1, SQGamesSDK.getInstance().userCenterPage);
    }

    @Test
    public void applicationProxyNamedInConfigIsCreatedInTheMainProcess() {
        // The proxy already exists when the test application starts, so this test needs no setup.
        // It holds the app, and the channel application shares its package name.
        assertTrue(GameSDKApplication.created != null);
        assertEquals(app, GameUSDKApplicationProxy.getInstance().getApplication());
        assertEquals(app.getPackageName(), GameSDKApplication.created.getPackageName());
    }
}
