/*
 * Called by exit when the SDK exits, before the bound activity finishes.
 */
package com.evmetec.supersdk.api.listener;

public interface OnExitListener {

    void onSdkExit();
}
