/*
 * Tests ThirdLoginManager's one-key login against OneKeyLoginManager: setup from game.cfg in
 * assets, the codes and JSON passed to the callback, and the click-event post to the server.
 * fresh() nulls the manager singleton and clears OneKeyLoginManager's id, key and third value, so
 * each check starts unconfigured. results collects each callback as "code data".
 */
package com.lanrato.gamessdk.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.game.usdk.UsdkTestBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdLoginManagerTest extends UsdkTestBase {

    private final List<String> results = new ArrayList<>();

    private ThirdLoginManager fresh() {
        ReflectionHelpers.setStaticField(ThirdLoginManager.class, "instance", null);
        OneKeyLoginManager.getInstance().set(null, null, null);
        ThirdLoginManager manager = ThirdLoginManager.getInstance();
        manager.setThirdLoginCallBacK((code, data) -> results.add(code + " " + data));
        return manager;
    }

    @Test
    public void initSetsUpTheServiceFromGameCfg() {
        ThirdLoginManager manager = fresh();
        // The app's own assets supply a game.cfg with both the id and the key, so the service is
        // set up with them.
        manager.init(app);
        assertTrue(manager.isSupport());
        assertEquals("sy-app-1001", OneKeyLoginManager.getInstance().appId);
        assertEquals("sy-key-5f3a9c", OneKeyLoginManager.getInstance().appKey);
    }

    @Test
    public void initWithoutAppKeySetsUpNothing() throws Exception {
        ThirdLoginManager manager = fresh();
        // withAssets replaces the assets entirely, so this game.cfg is the only file read. It has
        // an APPID line but no key, which leaves isSupport false and appId unset.
        manager.init(withAssets(app, "game.cfg", "SHANYAN_APPID=sy-app-1001\n"));
        assertFalse(manager.isSupport());
        assertNull(OneKeyLoginManager.getInstance().appId);
    }

    @Test
    public void loginPassesTheServicesAnswerOn() {
        ThirdLoginManager manager = fresh();
        manager.init(app);
        // The phone property is set only for the first login, so that answer carries a token with
        // code 1000. The second login, made without it, gets 1023 with "no phone number".
        System.setProperty("shanyan.phone", "13800000000");
        try {
            manager.login(app);
        } finally {
            System.clearProperty("shanyan.phone");
        }
        manager.login(app);
        // Clicking custom view 0 is reported as the third result, with CODE_LOGIN_OTHER_WAY and
        // the SMS-code text.
        OneKeyLoginManager.getInstance().clickCustomView(0);
        assertTrue(results.get(0), results.get(0).startsWith("1000 {\"token\":\""));
        assertEquals("1023 {\"message\":\"no phone number\"}", results.get(1));
        assertEquals(ThirdLoginManager.CODE_LOGIN_OTHER_WAY + " 用户使用手机验证码进行注册登录", results.get(2));
    }

    @Test
    public void clickEventPostsTheEvent() {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", "10001");
        param.put("id", "9");
        fresh().clickEvent(app, ThirdLoginManager.NAME_EVENT_CLICK_LOGIN, param);
        // The post completes asynchronously, so the test waits until the server has recorded it.
        waitFor(() -> !server.received("commom_event_collect", null).isEmpty());
        Map<String, String> sent = server.received("commom_event_collect", null).get(0);
        // The id 9 from the caller is not what is sent: the event carries id 1, ext4 names the
        // phone number login, ext3 is empty, and uid passes through unchanged.
        assertEquals("1", sent.get("id"));
        assertEquals("click", sent.get("event"));
        assertEquals("", sent.get("ext3"));
        assertEquals("phone_number_login", sent.get("ext4"));
        assertEquals("10001", sent.get("uid"));
        assertEquals("YOUR_API_KEY", sent.get("apikey"));

        // A back click with null params posts nothing; after settle the count is still the single
        // post from the login click.
        fresh().clickEvent(app, ThirdLoginManager.NAME_EVENT_CLICK_BACK, null);
        settle();
        assertEquals(1, server.received("commom_event_collect", null).size());
    }
}
