/*
 * Runs the base SDK application setup, then initializes the device ID.
 */
package demo;

import com.game.usdk.GameUSDKApplication;

public class APPAplication extends GameUSDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GetDeviceId.initDeviceId(this);
    }
}
