/*
 * Gives SDK tests a shared Robolectric harness. One GameServer runs for each test class, and
 * before each test the SDK singletons and the Platform statics are reset so no state carries over
 * from the previous test. Tests call startSdk first, which builds an activity, runs onCreate and
 * init, and waits for initSuccess; login and other calls come after that. The listeners write what
 * they hear into heard, except a login success, which is kept in user. waitFor and settle drive
 * the main looper and the shadow clock so posted callbacks run, and withAssets, shown, view and
 * text let tests supply config files and read dialogs.
 */
package com.game.usdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUser;
import com.game.usdk.platform.Platform;
import com.game.usdk.platform.XuyangPlatformSDK;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.xutils.tools.PermissionManager;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.lanrato.h5gamessdk.SQGamesSDK;

import gameserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Runs the SDK as the game does: a fresh SDK, an activity, and the stand-in server behind
 * "sdk.server". Listeners record what they hear in {@link #heard}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UsdkTestBase {

    /**
     * Started once per test class in startServer and shared by all tests of that class; resetSdk
     * calls its reset before each test.
     */
    protected static GameServer server;
    protected Application app;
    protected Activity activity;
    /**
     * Each callback appends a fixed string, such as "payFail -1 msg". Tests match these exact
     * strings in waitFor conditions, so changing a format here breaks them.
     */
    protected final List<String> heard = new ArrayList<>();

    protected final GameUSwitchAccountListener switchListener = new GameUSwitchAccountListener() {
        @Override
        public void logoutSuccess() {
            heard.add("switch");
        }

        @Override
        public void logoutFail(int code, String msg) {
            heard.add("switchFail");
        }
    };

    /**
     * Set only by loginSuccess. JUnit builds a new instance for each test, so it starts as null,
     * and login waits until it is non-null or a loginFail line appears.
     */
    protected GameUser user;

    protected final GameULoginListener loginListener = new GameULoginListener() {
        @Override
        public void loginSuccess(GameUser u) {
            user = u;
        }

        @Override
        public void loginFail(int code, String msg) {
            heard.add("loginFail " + code + " " + msg);
        }
    };

    protected final GameUPayListener payListener = new GameUPayListener() {
        @Override
        public void paySuccess() {
            heard.add("paySuccess");
        }

        @Override
        public void payFail(int code, String msg) {
            heard.add("payFail " + code + " " + msg);
        }
    };

    protected final GameUInitListener initListener = new GameUInitListener() {
        @Override
        public void initSuccess() {
            heard.add("initSuccess");
        }

        @Override
        public void initFail(int code, String msg) {
            heard.add("initFail " + code + " " + msg);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.server");
    }

    @Before
    public void resetSdk() {
        // Set again before each test because stopServer clears it; the SDK reaches this server
        // through this property. A test may overwrite sdk.account after this runs, and
        // clearAccount removes it after each test.
        System.setProperty("sdk.server", server.url());
        System.setProperty("sdk.account", "alice");
        // Nulls each singleton's static instance field so objects from an earlier test, with their
        // listeners and logged-in state, are not reused. ReflectionHelpers fails if a class has no
        // field of that name.
        for (Class<?> c : new Class<?>[]{GameUSDK.class, PluginFactory.class, GameUProxyUser.class, GameUProxyPay.class,
                DataReportManager.class, AntiAddictionManager.class, PermissionManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Platform keeps these flags and its login listener in statics that outlive a test, so
        // they are set back to false and null here.
        for (String flag : new String[]{"isPermissionPrepared", "isWantLogin", "isIgnoreReportEvent"}) {
            ReflectionHelpers.setStaticField(Platform.class, flag, false);
        }
        ReflectionHelpers.setStaticField(Platform.class, "mLoginListener", null);
        // SQGamesSDK keeps its recorded calls and its paid answer across tests, so both are reset
        // here.
        SQGamesSDK.getInstance().calls.clear();
        SQGamesSDK.getInstance().answerPaid(false);
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearAccount() {
        System.clearProperty("sdk.account");
    }

    protected void grantPermissions() {
        // Robolectric reports permissions as denied until they are granted. Tests that need the
        // SDK to pass its permission step call this before startSdk.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Starts the game's activity and the SDK as SanqiSdkMgr does: onCreate, then init. */
    protected void startSdk() {
        startSdk(false);
    }

    /** The same, with the Xuyang platform in place of the configured one when asked. */
    protected void startSdk(boolean xuyang) {
        // setup runs create, start, postCreate, resume and visible, so the activity is resumed
        // before the SDK gets it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDK.getInstance().setSwitchAccountListener(switchListener);
        GameUSDK.getInstance().onCreate(activity, null);
        if (xuyang) {
            // The Xuyang plugin replaces the user and pay plugins after onCreate and before init,
            // so init and every later call go through it.
            XuyangPlatformSDK platform = new XuyangPlatformSDK(activity);
            GameUProxyUser.getInstance().setUserPlugin(platform);
            GameUProxyPay.getInstance().setPayPlugin(platform);
        }
        GameUSDK.getInstance().init(activity, initListener);
        // Only initSuccess ends the wait. An initFail line does not end it early, so a failed init
        // fails the test after the 10 s deadline.
        waitFor(() -> heard.contains("initSuccess"));
    }

    protected void login() {
        GameUSDK.getInstance().login(activity, loginListener);
        // Ends on success or on any loginFail line, so a rejected login shows up in heard instead
        // of as a timeout.
        waitFor(() -> user != null || heard.stream().anyMatch(h -> h.startsWith("loginFail")));
    }

    /** A context whose assets hold only the given files: name, text, name, text... */
    public static Context withAssets(Context base, String... files) throws Exception {
        // Builds a zip laid out like an apk, with each file under assets/, and loads it as the
        // only path of a new AssetManager. For example, withAssets(app, "game.cfg", "A=1\n") gives
        // a context whose getAssets().open("game.cfg") reads A=1. Arguments come in pairs; an odd
        // count throws ArrayIndexOutOfBoundsException when the last name is reached.
        File apk = File.createTempFile("assets", ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (int i = 0; i < files.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + files[i]));
                zip.write(files[i + 1].getBytes("UTF-8"));
            }
        }
        // The new AssetManager holds only the zip. The wrapper overrides getAssets alone, so
        // resources and every other lookup still go to base.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /** The newest showing dialog of the type, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        // Walks backwards so the latest shown dialog wins. Robolectric's list can still hold
        // dialogs that were dismissed, hence the isShowing check.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /** The view with that id name in the dialog. */
    protected static View view(Dialog dialog, String name) {
        return dialog.findViewById(ResUtil.view(dialog.getContext(), name));
    }

    protected static String text(Dialog dialog, String name) {
        // Throws ClassCastException if the named view is not a TextView.
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /** Lets the main looper and the clock run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass runs 20 ms of main-looper time, then sleeps 5 ms of real time so background
        // threads can progress. The deadline is 10 s of wall clock, and the final assert checks
        // the condition once more after the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets pending work finish when nothing is awaited. */
    public static void settle() {
        // Used where a test checks that something did not happen, so there is no condition to stop
        // early. The 40 passes give 2000 ms of looper time (40 × 50) and at least 200 ms of real
        // time (40 × 5).
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
