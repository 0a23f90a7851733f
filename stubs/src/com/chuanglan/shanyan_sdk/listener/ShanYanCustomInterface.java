/*
 * Stand-in for the one-key phone login service (com.chuanglan.shanyan_sdk), which cannot be had
 * here: only the members ThirdLoginManager calls.
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
