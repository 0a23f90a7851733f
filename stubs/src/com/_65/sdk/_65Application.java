/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 */
package com._65.sdk;

import android.app.Application;

public class _65Application extends Application {
}
