/*
 * Runs the side services the SDK starts around init, login and pay, through the same public calls
 * a game makes. Each test checks what reaches the server, the channel and the screen. The
 * anti-addiction and splash tests move time forward by idling the main looper, while network work
 * is awaited with waitFor. Dialog tests find the shown dialog by its class and press buttons by
 * view name, so the asserted texts and names must match the layouts.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.platform.Platform;
import com.game.usdk.weidget.GameUSDKAntiAddictionDialog;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.GameUSDKSplashView;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.weidget.GameUSDKWebviewDialog;
import com.game.usdk.xutils.tools.PermissionManager;
import com.lanrato.h5gamessdk.SQGamesSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reports, anti-addiction, permissions, update download and the dialogs. */
public class UsdkServicesTest extends UsdkTestBase {

    /**
     * Pays with the shared order from GameUSDKTest. Login must come first, or no order request is
     * sent.
     */
    private void pay() {
        GameUSDK.getInstance().pay(activity, GameUSDKTest.order(), payListener);
    }

    /**
     * Lists the event names of all report requests in arrival order, keeping duplicates.
     */
    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (Map<String, String> r : server.received("sdk-report", "event")) {
            names.add(r.get("event"));
        }
        return names;
    }

    /**
     * Counts the anti-addiction check requests received so far. Tests compare this count before
     * and after idling the looper.
     */
    private int checks() {
        return server.received("sdk-addiction", "check").size();
    }

    @Test
    public void eventsDeviceAndRoleDataReachTheReportEndpoint() {
        grantPermissions();
        startSdk();
        login();
        GameUGameData data = new GameUGameData();
        data.setDataType(1002);
        data.setRoleId("r-1");
        GameUSDK.getInstance().reportData(data);
        // Two role reports are awaited: one the SDK sends without any test call, and one from
        // reportData above. That is why get(1) is read below.
        waitFor(() -> server.received("sdk-report", "role").size() == 2 && !server.received("sdk-report", "device").isEmpty());
        // Each step of start and login leaves its own event, from launch through the permission
        // result to the verified token.
        assertTrue(events().containsAll(List.of("LAUNCH_GAME", "SDK_PERMISSION_RESULT", "SDK_INVOKE_LOGIN",
                "SDK_LOGIN_SUCCESS", "SDK_VERIFY_TOKEN_SUCCESS")));
        Map<String, String> role = server.received("sdk-report", "role").get(1);
        assertEquals("r-1", role.get("role_id"));
        assertEquals("sq", role.get("third_platform"));
        assertEquals(user.getUid(), role.get("uid"));

        // While Platform.isIgnoreReportEvent is set, reportData sends no role report, so the count
        // stays at 2.
        Platform.isIgnoreReportEvent = true;
        GameUSDK.getInstance().reportData(data);
        settle();
        assertEquals(2, server.received("sdk-report", "role").size());
    }

    @Test
    public void checkRunsAfterLoginAndStopsAtLogout() {
        grantPermissions();
        startSdk();
        login();
        // The first check follows login directly. A further check comes only after CHECK_INTERVAL
        // of looper time has passed.
        waitFor(() -> checks() == 1);
        assertEquals(user.getUid(), server.received("sdk-addiction", "check").get(0).get("uid"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(AntiAddictionManager.CHECK_INTERVAL));
        waitFor(() -> checks() == 2);
        // Logout stops the repeating check, so three more intervals bring no third request.
        GameUSDK.getInstance().logout(activity, null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * AntiAddictionManager.CHECK_INTERVAL));
        settle();
        assertEquals(2, checks());
    }

    @Test
    public void checkAsksXuyangForTheRealName() {
        server.realNameRequired = true;
        grantPermissions();
        startSdk(true);
        login();
        // the real-name view of the Xuyang platform restarts the check, which still waits the interval
        waitFor(() -> checks() == 1);
        // settle before the count shows that the restart sent no extra check at once.
        settle();
        assertEquals(1, checks());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(AntiAddictionManager.CHECK_INTERVAL));
        waitFor(() -> checks() == 2);
        settle();
        assertEquals(2, checks());
        GameUSDK.getInstance().logout(activity, null);
    }

    @Test
    public void payNeedingRealNameOpensTheDialogThenPaysAgain() {
        server.realNameRequired = true;
        grantPermissions();
        startSdk();
        login();
        pay();
        waitFor(() -> shown(GameUSDKRealNameDialog.class) != null);
        GameUSDKRealNameDialog dialog = shown(GameUSDKRealNameDialog.class);
        // Clicking with both fields empty stops at the missing name, shows a toast and sends
        // nothing.
        view(dialog, "btn_realname").performClick();
        settle();
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_realname_name")).setText("张三");
        ((EditText) view(dialog, "et_realname_idcard")).setText("11010519491231002X");
        // With name and id filled in, the real-name request is sent, the dialog closes and the
        // same order is created a second time. That second pay ends as usual with payFail 0.
        view(dialog, "btn_realname").performClick();
        waitFor(() -> heard.contains("payFail 0 未支付"));
        assertFalse(dialog.isShowing());
        assertEquals(2, server.received("order_android_sdk", null).size());
        assertEquals("张三", server.received("sdk-addiction", "realname").get(0).get("real_name"));
    }

    @Test
    public void payOverTheLimitShowsTheTips() {
        grantPermissions();
        startSdk();
        login();
        server.playLimit = true;
        pay();
        waitFor(() -> shown(GameUSDKAntiAddictionDialog.class) != null);
        GameUSDKAntiAddictionDialog dialog = shown(GameUSDKAntiAddictionDialog.class);
        assertEquals("您已达到未成年人的充值限额", text(dialog, "text_addiction_desc"));
        assertEquals("我知道了", text(dialog, "btn_ok"));
        // On the pay path the button only closes the tips, and the account is not switched.
        view(dialog, "btn_ok").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(heard.contains("switch"));
    }

    @Test
    public void playLimitShowsTheDialogWhoseButtonSwitchesAccount() {
        server.playLimit = true;
        grantPermissions();
        startSdk();
        login();
        waitFor(() -> shown(GameUSDKAntiAddictionDialog.class) != null);
        GameUSDKAntiAddictionDialog dialog = shown(GameUSDKAntiAddictionDialog.class);
        // This time the login check reports the play time as used up. The button then ends the
        // session: switch callback, channel logout, and a user with no uid.
        assertEquals("您今日的游戏时间已用完", text(dialog, "text_addiction_content"));
        view(dialog, "btn_ok").performClick();
        assertTrue(heard.contains("switch"));
        assertTrue(SQGamesSDK.getInstance().calls.contains("logout"));
        assertNull(GameUSDK.getInstance().getGameUser().getUid());
    }

    @Test
    public void initAsksForLackingPermissionsAndGoesOnAfterTheAnswer() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDK.getInstance().setSwitchAccountListener(switchListener);
        GameUSDK.getInstance().onCreate(activity, null);
        GameUSDK.getInstance().init(activity, initListener);
        // Without granted permissions, init requests them with code 9000 and holds back the
        // channel init until the answer arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9000, asked.requestCode);
        assertFalse(SQGamesSDK.getInstance().calls.contains("init"));
        // When permissions are not forced, one denial is enough to go on, and init still succeeds.
        GameUSDK.getInstance().onRequestPermissionsResult(9000, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(heard.contains("initSuccess"));
    }

    @Test
    public void forcedPermissionDeniedForGoodOpensTheSettings() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDK.getInstance().setSwitchAccountListener(switchListener);
        GameUSDK.getInstance().onCreate(activity, null);
        GameUSDK.getInstance().init(activity, initListener);
        // Forcing is switched on after the request went out and before its answer is delivered.
        PermissionManager.getInstance(activity).setForceRequestPermissions(true);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        GameUSDK.getInstance().onRequestPermissionsResult(9000, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // When both permissions are denied while forcing is on, a dialog explains that the
        // device-id permission is required. Its button opens the app's settings page with request
        // code 9100.
        GameUSDKCommonDialog dialog = shown(GameUSDKCommonDialog.class);
        assertEquals("读取设备识别码是必要的权限，如不授予该权限将无法正常游戏哦。", text(dialog, "text_dialog_msg"));
        view(dialog, "btn_1").performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(9100, settings.requestCode);
        assertFalse(heard.contains("initSuccess"));
        // Init resumes only after the settings screen returns with 9100 and the permissions are
        // granted by then.
        grantPermissions();
        GameUSDK.getInstance().onActivityResult(9100, Activity.RESULT_OK, null);
        assertTrue(heard.contains("initSuccess"));
    }

    @Test
    public void updateConfigDownloadsAndAsksToInstall() {
        JSONObject update = new JSONObject();
        update.put("updateUrl", "https://dl.example/download/game-2.apk?size=none");
        update.put("updateMsg", "发现新版本 2.0");
        // The update URL and message come from the init config answer, and a dialog shows them
        // after start.
        server.initConfig.put("updateConfig", update);
        grantPermissions();
        startSdk();
        waitFor(() -> shown(GameUSDKUpdateDialog.class) != null);
        GameUSDKUpdateDialog dialog = shown(GameUSDKUpdateDialog.class);
        assertEquals("发现新版本 2.0", text(dialog, "text_dialog_msg"));
        // the server fails this download: the dialog says so and its button tries again
        view(dialog, "btn_ok").performClick();
        // A failed download shows a toast and leaves btn_ok visible for another try.
        waitFor(() -> "更新失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view(dialog, "btn_ok").isShown());
        // The retry asks for 40000 bytes, and the file checked below must have exactly that
        // length.
        dialog.setUpdateUrl("https://dl.example/download/game-2.apk?size=40000");
        // Lets delayed main-looper work run before the second click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(dialog, "btn_ok").performClick();
        // A finished download starts the package installer from the application context, not from
        // the activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(40000, new java.io.File(install.getData().getPath()).length());
        // The progress bar ends at 100, and the finish view replaces the download controls.
        assertEquals(100, ((ProgressBar) view(dialog, "sq_sdk_update_progress_download")).getProgress());
        assertTrue(view(dialog, "sq_sdk_update_view_download_finish").isShown());
    }

    @Test
    public void noticeConfigShowsTheNotice() {
        JSONObject notice = new JSONObject();
        notice.put("title", "停服公告");
        notice.put("msg", "今晚 2 点维护");
        // The notice title and message come straight from noticeConfig in the init answer.
        server.initConfig.put("noticeConfig", notice);
        grantPermissions();
        startSdk();
        waitFor(() -> shown(GameUSDKNoticeDialog.class) != null);
        GameUSDKNoticeDialog dialog = shown(GameUSDKNoticeDialog.class);
        assertEquals("停服公告", text(dialog, "text_dialog_title"));
        assertEquals("今晚 2 点维护", text(dialog, "text_dialog_msg"));
        view(dialog, "btn_1").performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Stores an agreement in the init config. Its type decides when the agreement shows, as the
     * two tests below check.
     */
    private JSONObject agreement(int type) {
        JSONObject agreement = new JSONObject();
        agreement.put("url", "https://agreement.example/user.html");
        agreement.put("type", type);
        agreement.put("title", "用户协议");
        agreement.put("showAgainTips", "不再显示");
        server.initConfig.put("agreementConfig", agreement);
        return agreement;
    }

    @Test
    public void agreementOfTypeOneShowsAtInitUntilDontShowAgain() {
        agreement(1);
        grantPermissions();
        startSdk();
        waitFor(() -> shown(GameUSDKWebviewDialog.class) != null);
        GameUSDKWebviewDialog dialog = shown(GameUSDKWebviewDialog.class);
        assertEquals("用户协议", text(dialog, "text_webview_title"));
        assertEquals("https://agreement.example/user.html",
                ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(view(dialog, "webview_common"))).getLastLoadedUrl());
        // Closing with btn_ok is remembered: after resetSdk and a new start with the same config,
        // no agreement dialog appears.
        view(dialog, "btn_ok").performClick();
        assertFalse(dialog.isShowing());

        resetSdk();
        agreement(1);
        grantPermissions();
        startSdk();
        settle();
        assertNull(shown(GameUSDKWebviewDialog.class));
    }

    @Test
    public void agreementOfTypeTwoShowsAfterLogin() {
        agreement(2);
        grantPermissions();
        startSdk();
        settle();
        // A type 2 agreement does not show at init. It appears only after login.
        assertNull(shown(GameUSDKWebviewDialog.class));
        login();
        waitFor(() -> shown(GameUSDKWebviewDialog.class) != null);
    }

    @Test
    public void splashShowsTheNoticeAndClosesItself() {
        grantPermissions();
        startSdk();
        // The splash is already shown when startSdk returns, without any waiting.
        GameUSDKSplashView splash = shown(GameUSDKSplashView.class);
        assertNotNull(splash);
        assertEquals("本游戏适合12岁以上的玩家进入。\n", text(splash, "text_splash_msgs"));
        // The splash closes itself after SPLASH_SHOW_TIME_DEFAULT of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(GameUSDKSplashView.SPLASH_SHOW_TIME_DEFAULT));
        assertFalse(splash.isShowing());
    }
}
