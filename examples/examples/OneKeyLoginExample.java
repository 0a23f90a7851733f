/*
 * Drives the one-key phone login from a game's side against a local game server started inside the
 * test. The system property sdk.server is pointed at that server before any SDK call. The login
 * manager is then initialised, asked whether it is supported, given a result callback and told to
 * log in. A click event is sent last, and the test waits on the main looper until the server has
 * recorded it.
 */
package examples;

import android.app.Application;

import com.lanrato.gamessdk.modules.login.ThirdLoginManager;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A game's part of the one-key phone login: init, login, a click event.
 * Run: JAVA_OPTS=-Dshanyan.phone=13800000000 bin/run examples.OneKeyLoginExample
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginExample {

    public static void main(String[] args) {
        Examples.main(OneKeyLoginExample.class);
    }

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        // Set before the manager is used, since supersdk's send reads sdk.server on every request
        // to swap the host.
        System.setProperty("sdk.server", server.url());
        Application app = RuntimeEnvironment.getApplication();

        ThirdLoginManager login = ThirdLoginManager.getInstance();
        // init comes before isSupport and login, which use the state it sets up on the
        // application.
        login.init(app);
        System.out.println("one-key login supported: " + login.isSupport());
        login.setThirdLoginCallBacK((code, data) -> System.out.println("login result: " + code + " " + data));
        login.login(app);

        login.clickEvent(app, ThirdLoginManager.NAME_EVENT_CLICK_LOGIN, new HashMap<String, String>());
        // Runs main-looper tasks for up to 15 s until the server holds at least one
        // commom_event_collect request; false means none arrived in time.
        boolean sent = Examples.idleUntil(() -> !server.received("commom_event_collect", null).isEmpty());
        System.out.println("click event received by the server: " + sent);
        server.stop();
    }
}
