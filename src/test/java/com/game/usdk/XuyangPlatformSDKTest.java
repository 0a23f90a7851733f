/*
 * Runs one game session through the Xuyang platform plugin: login, pay, role report, logout and
 * exit. Each step is checked against what the server received or what _65Pay and _65User recorded.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.platform.XuyangPlatformSDK;

import org.junit.Test;

public class XuyangPlatformSDKTest extends UsdkTestBase {

    @Test
    public void loginPayLogoutExitAndRoleReportThroughXuyang() {
        grantPermissions();
        startSdk(true);
        login();
        // The puid is the resetSdk account alice with an xy_ prefix, and the server received that
        // account as c_uid in pdata.
        assertEquals("xy_alice", user.getPuid());
        assertEquals("{\"c_uid\":\"alice\"}", server.received("sdk-login", "act_login").get(0).get("pdata"));

        GameUSDK.getInstance().pay(activity, GameUSDKTest.order(), payListener);
        // The pay is expected to end in this exact failure; the PayParams it still passed to
        // _65Pay are checked below.
        waitFor(() -> heard.contains("payFail -1 支付失败"));
        PayParams params = _65Pay.getInstance().last;
        assertEquals(600, params.price);
        assertEquals(60, params.coinNum);
        assertEquals(10, params.ratio);
        assertEquals("Hero", params.roleName);
        // The order ID starts with SO followed by the uid from login.
        assertTrue(params.orderID.startsWith("SO" + user.getUid()));

        GameUGameData data = new GameUGameData();
        // Data type 1003 reaches the platform as dataType 3, zone "7" becomes serverID 7, and the
        // fractional time "1700000000.5" is cut to 1700000000.
        data.setDataType(1003);
        data.setZoneId("7");
        data.setZoneName("S7");
        data.setRoleName("Mage");
        data.setRoleCTime("1700000000.5");
        GameUSDK.getInstance().reportData(data);
        // Reads the newest submission, which is the one for this report.
        UserExtraData sent = _65User.getInstance().submitted.get(_65User.getInstance().submitted.size() - 1);
        assertEquals(3, sent.dataType);
        assertEquals(7, sent.serverID);
        assertEquals(1700000000L, sent.createRoleTime);

        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFail(int code, String msg) {
            }
        });
        // This logout listener does nothing; completion is observed through switchListener, which
        // logs "switch".
        waitFor(() -> heard.contains("switch"));
        GameUSDK.getInstance().exit(activity, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                heard.add("exitSuccess");
            }
        });
        waitFor(() -> heard.contains("exitSuccess"));
    }
}
