/*
 * Drives the supersdk from a game's side against a local game server: init from the activity,
 * login, entering the game with a role, a 6-yuan order and logout. Each listener callback writes
 * one line into the shared result field. await runs the main looper until that field is set,
 * prints it and clears it. The login and pay steps therefore wait for their answers in turn, while
 * enter game and logout print at once.
 */
package examples;

import android.app.Activity;

import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.api.entity.RoleInfo;
import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.api.listener.OnLoginListener;
import com.evmetec.supersdk.api.listener.OnPayListener;
import com.evmetec.supersdk.core.PayHelper;
import com.evmetec.supersdk.core.SdkConfig;
import com.evmetec.supersdk.impl.AbsSdkPlugin;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part of the supersdk with its configured (JiuWan) plug-in: init, login, enter game,
 * pay, logout. Run: JAVA_OPTS=-Dsdk.account=alice bin/run examples.SuperSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SuperSdkExample {

    /**
     * volatile because the listener callbacks write it and await reads and clears it between
     * steps.
     */
    private volatile String result;

    public static void main(String[] args) {
        Examples.main(SuperSdkExample.class);
    }

    private void await() throws InterruptedException {
        Examples.idleUntil(() -> result != null);
        System.out.println(result == null ? "no answer" : result);
        // Cleared so the next await waits for a fresh answer instead of reusing the last one.
        result = null;
    }

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        // Adds an entry for app 7001 to the server's app key table before any signed request
        // reaches it.
        server.superAppKeys.put("7001", "5d9fb046e8ec6920");
        System.setProperty("sdk.server", server.url());
        // A created and resumed activity, so init can bind it and take its application context.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        SdkConfig.init(game);
        System.out.println("init: plug-in " + SdkConfig.getPlugin().getClass().getSimpleName());
        // Listeners are set before login, because results posted with no listener set are dropped.
        AbsSdkPlugin.setLoginListener(new OnLoginListener() {
            public void onLoginSuccess(UserInfo user) {
                result = "login: user " + user.getUserId() + " " + user.getUserName();
            }

            public void onLoginFailed(String msg) {
                result = "login failed: " + msg;
            }
        });
        AbsSdkPlugin.setPayListener(new OnPayListener() {
            public void onPaySuccess() {
                result = "pay: paid";
            }

            public void onPayFailed(String msg) {
                result = "pay failed: " + msg;
            }
        });
        SdkConfig.getPlugin().login(game);
        await();

        RoleInfo role = new RoleInfo();
        role.setServerId("1");
        role.setServerName("S1");
        role.setRoleId("r-1");
        role.setRoleName("Hero");
        role.setRoleLevel("10");
        // The base plug-in ignores onEnterGame, so only a plug-in that overrides it reports the
        // role anywhere.
        SdkConfig.getPlugin().onEnterGame(role);
        System.out.println("enter game: role reported");

        PayInfo pay = new PayInfo();
        pay.setPrice(6);
        pay.setPriceUnitDesc("60 gems");
        pay.setOrderId("cp-1");
        pay.setServerId("1");
        pay.setRoleId("r-1");
        pay.setRoleName("Hero");
        PayHelper.getInstance().startPay(game, pay);
        await();

        SdkConfig.getPlugin().logout(game);
        // Prints whether logout finished the bound activity; the base logout only clears the
        // signed-in user in SdkConfig.
        System.out.println("logout: activity finishing " + game.isFinishing());
        server.stop();
    }
}
