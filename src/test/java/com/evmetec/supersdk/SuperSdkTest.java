/*
 * Robolectric tests of the super SDK layer, using the base class's local server and helpers. Each
 * test starts with a fresh activity, a reset PayHelper singleton and no user. Its listeners either
 * keep the logged-in account or append short event strings to heard. The tests drive SdkConfig's
 * plugin through login, pay, role reports, logout and exit, and also the built-in account dialogs,
 * request signing, response parsing and the splash. They check what HuosdkManager and the server
 * saw.
 */
package com.evmetec.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmetec.supersdk.account.AccountCache;
import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.api.entity.RoleInfo;
import com.evmetec.supersdk.api.entity.UserInfo;
import com.evmetec.supersdk.api.listener.OnLoginListener;
import com.evmetec.supersdk.api.listener.OnPayListener;
import com.evmetec.supersdk.core.PayHelper;
import com.evmetec.supersdk.core.SdkConfig;
import com.evmetec.supersdk.frame.BaseRequest;
import com.evmetec.supersdk.frame.BaseResponseParser;
import com.evmetec.supersdk.frame.Response;
import com.evmetec.supersdk.impl.AbsSdkPlugin;
import com.evmetec.supersdk.impl.AbsSplashPlugin;
import com.evmetec.supersdk.impl.DefaultSdkPlugin;
import com.evmetec.supersdk.util.Md5Util;
import com.evmetec.supersdk.widget.LoginDialog;
import com.evmetec.supersdk.widget.RegisterDialog;
import com.game.sdk.HuosdkManager;
import com.game.usdk.UsdkTestBase;

import demo.MainActivity;
import demo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SuperSdkTest extends UsdkTestBase {

    /**
     * The plugin SdkConfig picks during setup. account is set by the login listener and stays null
     * until a login succeeds.
     */
    private AbsSdkPlugin plugin;
    private UserInfo account;

    @Before
    public void initSuperSdk() {
        // Registers an app key for app id 7001 on the test server. Request signatures are built
        // from this pair, and the signing test below checks that.
        server.superAppKeys.put("7001", "5d9fb046e8ec6920");
        HuosdkManager.getInstance().calls.clear();
        // Clears the PayHelper singleton by reflection, so no order state carries over from
        // another test.
        ReflectionHelpers.setStaticField(PayHelper.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.init(activity);
        SdkConfig.setUser(null);
        plugin = SdkConfig.getPlugin();
        AbsSdkPlugin.setLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                account = userInfo;
            }

            @Override
            public void onLoginFailed(String msg) {
                heard.add("loginFailed " + msg);
            }
        });
        AbsSdkPlugin.setPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                heard.add("paid");
            }

            @Override
            public void onPayFailed(String msg) {
                heard.add("payFailed " + msg);
            }
        });
    }

    private void pluginLogin() {
        plugin.login(activity);
        // Login completes asynchronously. The wait ends on success, when account is set, or on any
        // heard event such as a login failure.
        waitFor(() -> account != null || !heard.isEmpty());
    }

    /**
     * Builds a RoleInfo from the three fields these tests report; every other field stays unset.
     */
    private static RoleInfo role(String serverId, String roleName, String level) {
        RoleInfo role = new RoleInfo();
        role.setServerId(serverId);
        role.setRoleName(roleName);
        role.setRoleLevel(level);
        return role;
    }

    @Test
    public void jiuWanLoginIsVerifiedAtTheServer() {
        pluginLogin();
        // The test fixes this order of HuosdkManager calls before its login UI is shown: float
        // position, orientation, init, then login.
        assertEquals(Arrays.asList("setFloatInitXY", "setScreenOrientation", "initSdk", "showLogin"), HuosdkManager.getInstance().calls);
        assertEquals("jw_alice", account.getUserName());
        assertEquals(account.getUserId(), SdkConfig.getUserId());
        // The first request to the "api" endpoint carries index 102 in its jstring.
        assertTrue(server.received("api", null).get(0).get("jstring").contains("\"index\":102"));
        // A second login shows the login again instead of reusing the session, so showLogin is
        // counted twice.
        plugin.login(activity);
        assertEquals(2, HuosdkManager.getInstance().calls.stream().filter("showLogin"::equals).count());
    }

    @Test
    public void rejectedTokenFailsTheLogin() {
        // The server refuses this account's token, so verification fails and the listener receives
        // the failure text.
        server.blockedAccounts.add("alice");
        pluginLogin();
        assertEquals("loginFailed 帐号验证失败", heard.get(0));
    }

    @Test
    public void payHelperFetchesPayDataAndOpensTheChannelsPay() {
        pluginLogin();
        plugin.onEnterGame(role("7", "Hero", "Lv.5"));
        PayInfo info = new PayInfo();
        // Price 6 reaches the server as 600, which is 6 × 100, while HuosdkManager gets 6.0 as
        // product_price.
        info.setPrice(6);
        info.setPriceUnitDesc("60 gems");
        info.setOrderId("cp-1");
        info.setRoleId("r-1");
        info.setRoleName("Hero");
        info.setServerId("7");
        PayHelper.getInstance().startPay(activity, info);
        // a second order while the first one's pay data is on its way is turned away
        PayInfo second = new PayInfo();
        second.setOrderId("cp-2");
        PayHelper.getInstance().startPay(activity, second);
        // Checked at once, before the first order's pay data lands, so the refusal comes from that
        // order still being in progress.
        assertEquals("正在处理支付，请稍候", ShadowToast.getTextOfLatestToast());
        // The wait ends when the listener hears the unpaid failure, after the first order's pay
        // was opened.
        waitFor(() -> heard.contains("payFailed 未支付"));
        assertEquals("cp-1", PayHelper.getInstance().getOrderId());
        assertNull(second.getServerOrderId());
        assertEquals(6.0f, HuosdkManager.getInstance().payParam.product_price, 0.001);
        // HuosdkManager receives the server's order id as cp_order_id, not the game's own "cp-1".
        assertEquals(info.getServerOrderId(), HuosdkManager.getInstance().payParam.cp_order_id);
        assertEquals("60 gems", HuosdkManager.getInstance().payParam.product_name);
        // Index 1 is the second api request, after the login check.
        assertTrue(server.received("api", null).get(1).get("jstring").contains("\"price\":600"));

        // An order with an empty order id is refused with a toast.
        info.setOrderId("");
        PayHelper.getInstance().startPay(activity, info);
        assertEquals("缺少订单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportsKeepEarlierValuesLogoutRestartsAndExitAsks() {
        pluginLogin();
        plugin.onEnterGame(role("7", "Mage", "25"));
        // Empty server id and name in a change report keep the values sent on entering. Only the
        // level moves to 26, and the report type is 3, against 1 for the enter report.
        plugin.onRoleInfoChange(role("", "", "26"));
        List<com.game.sdk.domain.RoleInfo> roles = HuosdkManager.getInstance().roles;
        com.game.sdk.domain.RoleInfo changed = roles.get(roles.size() - 1);
        assertEquals(1, roles.get(roles.size() - 2).role_type);
        assertEquals(3, changed.role_type);
        assertEquals("7", changed.server_id);
        assertEquals("Mage", changed.role_name);
        assertEquals(Integer.valueOf(26), changed.role_level);

        plugin.logout(activity);
        // Logout starts MainActivity and finishes the current activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Binds a fresh activity, so exit acts on it rather than on the one logout finished.
        SdkConfig.bindActivity(game);
        plugin.exit(game, null, () -> heard.add("exit"));
        AlertDialog ask = shown(AlertDialog.class);
        // The negative button cancels: the activity keeps running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(game.isFinishing());
        plugin.exit(game, null, () -> heard.add("exit"));
        // Confirming runs the exit callback, finishes the activity and kills the process, which
        // ShadowProcess records instead of doing.
        shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(heard.contains("exit"));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void defaultPluginRegistersLogsInAndKeepsTheAccount() {
        // The built-in plugin, with its own login and register dialogs in place of
        // HuosdkManager's.
        DefaultSdkPlugin own = new DefaultSdkPlugin(app);
        own.login(activity);
        settle();
        LoginDialog login = shown(LoginDialog.class);
        // supersdk_right switches from the login dialog to the register dialog and closes the
        // login one.
        login.findViewById(R.id.supersdk_right).performClick();
        RegisterDialog register = shown(RegisterDialog.class);
        assertFalse(login.isShowing());
        // Confirming with empty fields is refused with a toast asking for the user name.
        register.findViewById(R.id.supersdk_confirm).performClick();
        settle();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.register_username)).setText("bob");
        ((EditText) register.findViewById(R.id.register_password)).setText("s3cret");
        register.findViewById(R.id.supersdk_confirm).performClick();
        // Registration finishes asynchronously; the wait ends once the account arrives and the
        // register dialog has closed.
        waitFor(() -> account != null && !register.isShowing());
        assertEquals("bob", account.getUserName());
        assertTrue(account.isNewUser());
        // The new account is cached as type 1 with its name, which the login dialog prefills
        // later.
        assertEquals("bob", AccountCache.getInstance().getAccountType() == 1 ? AccountCache.getInstance().getUserName() : null);

        own.login(activity);
        settle();
        LoginDialog again = shown(LoginDialog.class);
        again.findViewById(R.id.supersdk_right).performClick();
        // supersdk_back returns from the register dialog to a login dialog.
        shown(RegisterDialog.class).findViewById(R.id.supersdk_back).performClick();
        LoginDialog back = shown(LoginDialog.class);
        // The cached name prefills the login form, so only the password is typed.
        assertEquals("bob", ((TextView) back.findViewById(R.id.register_username)).getText().toString());
        ((EditText) back.findViewById(R.id.register_password)).setText("s3cret");
        // Reset so the wait below sees the second login, which must report an existing user.
        account = null;
        back.findViewById(R.id.supersdk_confirm).performClick();
        waitFor(() -> account != null);
        assertFalse(account.isNewUser());
    }

    @Test
    public void buildQuerySignsTheCommonParametersAndJstring() throws Exception {
        Hashtable<String, Object> arg = new Hashtable<>();
        arg.put("index", 104);
        arg.put("model", "m");
        BaseRequest request = new BaseRequest() {
        };
        // The request carries a list of parameter tables, sent as a JSON array in jstring.
        request.setParams(new ArrayList<>(List.of(arg)));
        String query = request.buildQuery();
        List<String> keys = new ArrayList<>();
        for (String pair : query.split("&")) {
            keys.add(pair.substring(0, pair.indexOf('=')));
        }
        // The common parameters come in this fixed order, with jstring and then sign last.
        assertEquals(Arrays.asList("imei", "nettype", "appid", "platform", "sdktype", "sdkversioncode", "sdkversionname",
                "appversioncode", "appversionname", "channelid", "region", "sdkid", "imei2", "imei3", "jstring", "sign"), keys);
        // Cuts out jstring's encoded value up to the next '&' and decodes it for comparison.
        String jstring = URLDecoder.decode(query.replaceAll(".*jstring=([^&]*).*", "$1"), "UTF-8");
        assertEquals(new org.json.JSONArray().put(new org.json.JSONObject(arg)).toString(), jstring);
        // sign is Md5Util.digest of the app key, the app id 7001, the fixed literal that follows
        // it and the decoded jstring, joined in that order.
        assertTrue(query.endsWith("&sign=" + Md5Util.digest("5d9fb046e8ec69207001jiuwan" + jstring)));
    }

    @Test
    public void parserTakesABraceAnswerAsAnError() {
        List<String> bodies = new ArrayList<>();
        BaseResponseParser<Response> parser = new BaseResponseParser<Response>() {
            @Override
            protected void parseBody(Response response, String str) {
                bodies.add(str);
                response.setSuccess(true);
            }
        };
        Response error = new Response();
        // A body that is a JSON object is taken as an error: its message becomes the response's
        // msg, and parseBody is not called.
        parser.setResponseBytes("{\"message\":\"sign error\"}".getBytes());
        parser.parseResponse(error);
        assertFalse(error.isSuccess());
        assertEquals("sign error", error.getMsg());
        Response ok = new Response();
        // An array body goes to parseBody, which marks success here; bodies shows that only this
        // call reached it.
        parser.setResponseBytes("[]".getBytes());
        parser.parseResponse(ok);
        assertTrue(ok.isSuccess());
        assertEquals(List.of("[]"), bodies);
    }

    @Test
    public void splashShowsAndGoesOn() {
        Dialog splash = ShadowDialogs.splash();
        assertNotNull(splash);
        // Advancing the main looper by SPLASH_TIME is enough for the splash to close by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(AbsSplashPlugin.SPLASH_TIME));
        assertFalse(splash.isShowing());
    }

    /** The splash is a plain dialog showing the SDK's name. */
    private static class ShadowDialogs {
        /**
         * Returns a showing dialog whose content's first child is a TextView reading "supersdk",
         * or null if there is none.
         */
        static Dialog splash() {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                View content = d.findViewById(android.R.id.content);
                if (d.isShowing() && content != null && content.toString() != null
                        && ((android.view.ViewGroup) content).getChildAt(0) instanceof TextView
                        && "supersdk".contentEquals(((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText())) {
                    return d;
                }
            }
            return null;
        }
    }
}
