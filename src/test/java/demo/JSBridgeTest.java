/*
 * Drives JSBridge the way the game's JavaScript does. Each test starts MainActivity, which brings
 * up the splash and the SDK, then calls JSBridge's static methods. It checks the scripts sent back
 * through ConchJNI, toasts, dialogs, server records and SQGamesSDK's call list. startGame waits
 * until SQGamesSDK has recorded init, which happens once permissions are granted, so most tests
 * call grantPermissions first; the last test answers the permission request by hand instead.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.UsdkTestBase;
import com.lanrato.h5gamessdk.GameSDKApplication;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.vivo.vms.IdProvider;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class JSBridgeTest extends UsdkTestBase {

    private ActivityController<MainActivity> controller;

    @Before
    public void clearScripts() {
        // ConchJNI.scripts is static and collects each script JSBridge sends, so it is emptied
        // before each test; the login test reads index 0.
        ConchJNI.scripts.clear();
    }

    private void startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> SQGamesSDK.getInstance().calls.contains("init"));
    }

    private void waitForScript(String script) {
        waitFor(() -> ConchJNI.scripts.contains(script));
    }

    private static void pay(String price) {
        // Only the price changes between calls. It is passed as text and parsed as a number before
        // anything is ordered, as the "six" case shows.
        JSBridge.onPayGame(price, 10, "cp-1", "p-1", "60 gems", 1, "S1", "r-1", "Hero", "1700000000", "sig", "ext");
    }

    @Test
    public void startCreatesTheAppTheSplashAndTheSdk() {
        // The test application is APPAplication, and GameSDKApplication.created is already set
        // when a test starts.
        assertTrue(app instanceof APPAplication);
        assertNotNull(GameSDKApplication.created);
        grantPermissions();
        startGame();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals(MainActivity.Inst, JSBridge.mMainActivity);
        // Starting the game is expected to send a package-info request to the server.
        waitFor(() -> !server.received("app-pakageinfo", null).isEmpty());

        // With vivo as the maker, the id comes from the content provider registered below.
        // GetDeviceId is expected to store that value in SimplePreference under "oaid".
        ShadowBuild.setManufacturer("vivo");
        System.setProperty("device.oaid", "vivo-42");
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        try {
            GetDeviceId.initDeviceId(app);
            waitFor(() -> "vivo-42".equals(SimplePreference.getString(app, "oaid")));
        } finally {
            System.clearProperty("device.oaid");
        }
    }

    @Test
    public void loginAnswersTheScriptWithEscapedValues() {
        // The account contains an apostrophe, which must reach the script as \' or the JavaScript
        // string would end early. The token is not fixed, so the expected script takes it from
        // what the server received.
        System.setProperty("sdk.account", "o'neil");
        grantPermissions();
        startGame();
        JSBridge.onLoginGame();
        waitFor(() -> !ConchJNI.scripts.isEmpty());
        String token = server.received("sdk-login", "act_login").get(0).get("ptoken");
        assertEquals("ThirdMgr.onLoginGameBack('o\\'neil','10001','" + token + "','o\\'neil','1001','android.game.2001','1001001')",
                ConchJNI.scripts.get(0));
    }

    @Test
    public void rejectedLoginShowsTheFailure() {
        // A blocked account makes the server refuse the login, and the refusal text is shown as a
        // toast.
        server.blockedAccounts.add("alice");
        grantPermissions();
        startGame();
        JSBridge.onLoginGame();
        waitFor(() -> "登录失败：\n帐号已被封禁".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payOrdersAndShowsTheChannelsAnswer() {
        grantPermissions();
        startGame();
        JSBridge.onLoginGame();
        waitFor(() -> !ConchJNI.scripts.isEmpty());
        try {
            // A non-numeric price throws NumberFormatException straight out of onPayGame on this
            // thread; after settle, no order has reached the server.
            pay("six");
            fail();
        } catch (NumberFormatException expected) {
            settle();
            assertTrue(server.received("order_android_sdk", null).isEmpty());
        }
        // With a valid price the order is placed with the subject passed in, and the channel's
        // not-paid answer is shown as a toast.
        pay("6.00");
        waitFor(() -> "支付失败，msg:未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60 gems", server.received("order_android_sdk", null).get(0).get("subject"));
        assertTrue(SQGamesSDK.getInstance().calls.contains("pay"));
    }

    @Test
    public void logoutBindPhoneReportAndExit() {
        grantPermissions();
        startGame();
        JSBridge.onBindPhone();
        waitForScript("ThirdMgr.onBindPhoneBack()");
        JSBridge.onLogOut();
        waitForScript("ThirdMgr.onLogOutBack()");
        // dataType 1002 is sent to the server as a role report, and roleId and balance end up in
        // SQGamesSDK's roleInfo as strings.
        JSBridge.onReportGame(1002, "7", "S7", "r-9", "Mage", 25, 900, "3", "guild", 50, "1700000000", "1700000100");
        waitFor(() -> !server.received("sdk-report", "role").isEmpty());
        assertEquals("r-9", SQGamesSDK.getInstance().roleInfo.getString("roleId"));
        assertEquals("50", SQGamesSDK.getInstance().roleInfo.getString("balance"));

        // onExitGame ends in System.exit. This SecurityManager turns the exit into an exception
        // carrying the status and allows every other permission so the test keeps running. It is
        // removed in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // settle is inside the try so an exit made from a looper task is caught too; fail runs
            // only if no exit happens.
            JSBridge.onExitGame();
            settle();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity was finished before the exit call.
        assertTrue(MainActivity.Inst.isFinishing());
    }

    @Test
    public void crashMessageAndSplashCalls() throws Exception {
        grantPermissions();
        startGame();
        // The crash text is shown in an AlertDialog, and its positive button finishes the
        // activity.
        JSBridge.onGameCrashCall("boom");
        settle();
        AlertDialog crash = shown(AlertDialog.class);
        assertEquals("boom", ((TextView) crash.findViewById(android.R.id.message)).getText().toString());
        crash.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(MainActivity.Inst.isFinishing());

        SplashDialog splash = MainActivity.mSplashDialog;
        JSBridge.hideSplash();
        settle();
        assertFalse(splash.isShowing());
        JSBridge.showSplash();
        JSBridge.setTips(new JSONArray("[\"tip A\",\"tip B\"]"));
        JSBridge.loading(40);
        JSBridge.bgColor("#102030");
        JSBridge.setFontColor("#FFEE00");
        JSBridge.showTextInfo(false);
        JSBridge.onLogDevInfo("fps 60");
        settle();
        assertTrue(splash.isShowing());
        // The splash layout is read by position: under the content root, the first child group
        // holds the tip text at child 0 and the percent text at child 1. Reordering that layout
        // breaks these casts and asserts.
        View root = splash.getWindow().getDecorView().findViewById(android.R.id.content);
        TextView tip = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) root).getChildAt(0)).getChildAt(0);
        TextView percent = (TextView) ((android.view.ViewGroup) tip.getParent()).getChildAt(1);
        assertEquals("tip B", tip.getText().toString());
        assertEquals("40%", percent.getText().toString());
        assertEquals(View.GONE, percent.getVisibility());
        assertEquals(Color.parseColor("#FFEE00"), percent.getCurrentTextColor());
        assertEquals(Color.parseColor("#102030"), ((ColorDrawable) ((View) tip.getParent()).getBackground()).getColor());
        assertTrue(ShadowLog.getLogsForTag("MyLaya").stream().anyMatch(l -> l.msg.equals("logDev called:fps 60")));
    }

    @Test
    public void lifecycleAndPermissionResultsReachTheChannel() {
        // No grantPermissions here, so MainActivity asks for permissions and SDK init waits for
        // the answer.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(SQGamesSDK.getInstance().calls.contains("init"));
        String[] asked = org.robolectric.Shadows.shadowOf(MainActivity.Inst).getLastRequestedPermission().requestedPermissions;
        // Answers the permissions MainActivity asked for, with request code 9000 and all granted.
        // Init is recorded only after this call.
        MainActivity.Inst.onRequestPermissionsResult(9000, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(SQGamesSDK.getInstance().calls.contains("init"));
        // Both pause and resume must reach SQGamesSDK.
        controller.pause().resume();
        assertTrue(SQGamesSDK.getInstance().calls.containsAll(java.util.List.of("onPause", "onResume")));
    }
}
