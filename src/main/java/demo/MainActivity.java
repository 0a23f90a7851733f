/*
 * Entry activity. onCreate publishes this instance through static fields, including JSBridge's,
 * and opts into drawing under a display cutout where one exists. It then shows the splash and runs
 * the SDK's init. Every later lifecycle callback first runs the framework's own handling, then
 * forwards the same event and arguments to the GameUSDK singleton.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.game.usdk.GameUSDK;

/**
 * The game's activity: shows the splash, starts the SDK and hands it the activity's lifecycle.
 */
public class MainActivity extends Activity {

    /**
     * Static handles to the live activity and its splash let other code reach them without holding
     * a reference; each onCreate reassigns them.
     */
    public static MainActivity Inst;
    public static SplashDialog mSplashDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Inst = this;
        JSBridge.mMainActivity = this;
        // Short-edges mode lets content extend into the cutout area. The field exists only from
        // API 28, hence the version check next to the notch test.
        if (LiuhaiMgr.hasNotchScreen(this, this) && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        // runOnUiThread runs the action at once when it is called on the UI thread, as here. So
        // initGameSdk runs inside onCreate, right after the splash is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SanqiSdkMgr.initGameSdk(savedInstanceState);
            }
        });
    }

    /**
     * Shows a non-cancelable dialog with the given message; its only button finishes the activity.
     */
    public void onGameCrashCall(String messageStr) {
        new AlertDialog.Builder(this)
                .setTitle("游戏出错了")
                .setMessage(messageStr)
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameUSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameUSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameUSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameUSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameUSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameUSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameUSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
