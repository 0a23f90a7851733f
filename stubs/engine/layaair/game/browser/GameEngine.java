/*
 * Stand-in for the LayaAir engine's part of the start, which cannot be had here. Under Robolectric
 * it starts the stand-in game server, creates the application and the launcher activity, then
 * plays the game's JavaScript: each line of standard input is a JSBridge call as the script makes
 * it, e.g. onLoginGame() or onPayGame("6.00",10,"cp-1",...). "click NAME" clicks the view with that
 * id name in the top dialog, "type NAME TEXT" types into it. After each line the main looper runs,
 * and each RunJS script, toast and dialog that follows is printed. Permission requests are
 * answered as a user who allows them. End of input ends the run.
 * Run: bin/run layaair.game.browser.GameEngine
 */
package layaair.game.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import demo.JSBridge;
import demo.MainActivity;

import gameserver.GameServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameEngine {

    private MainActivity activity;
    private int toasts;
    private ShadowActivity.PermissionsRequest answered;
    private final Set<Dialog> printed = new HashSet<>();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(GameEngine.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        server.configureFromSystemProperties();
        System.setProperty("sdk.server", server.url());
        if (System.getProperty("sdk.account") == null) {
            System.setProperty("sdk.account", "player1");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                perform(line);
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
        server.stop();
    }

    private void perform(String line) throws Exception {
        if (line.startsWith("click ")) {
            view(line.substring(6).trim()).performClick();
            return;
        }
        if (line.startsWith("type ")) {
            String[] parts = line.split(" ", 3);
            ((TextView) view(parts[1])).setText(parts.length > 2 ? parts[2] : "");
            return;
        }
        int open = line.indexOf('(');
        String name = line.substring(0, open).trim();
        JSONArray args = new JSONArray("[" + line.substring(open + 1, line.lastIndexOf(')')) + "]");
        for (Method m : JSBridge.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length()) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == int.class ? args.getInt(i) : types[i] == boolean.class ? args.getBoolean(i)
                            : types[i] == JSONArray.class ? args.getJSONArray(i) : args.getString(i);
                }
                m.invoke(null, values);
                return;
            }
        }
        throw new IllegalArgumentException("JSBridge has no " + name + " with " + args.length() + " arguments");
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private View view(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog top = topDialog();
        View view = id == 0 ? null : top != null ? top.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " in the top dialog");
        }
        return view;
    }

    /** Runs the main looper and the clock for a while, answering permission requests and printing. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            Thread.sleep(10);
            print();
        }
    }

    private void print() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        printed.removeIf(d -> !d.isShowing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && printed.add(dialog)) {
                List<String> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + String.join(" | ", texts));
            }
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
            out.add(id + ((TextView) view).getText().toString().trim().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
