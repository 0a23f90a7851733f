/*
 * Stand-in for Xiaomi's system id class, which only exists on Xiaomi system images. It answers
 * the id the run gives in the system property "device.oaid".
 */
package com.android.id.impl;

import android.content.Context;

public class IdProviderImpl {

    public String getOAID(Context context) {
        return System.getProperty("device.oaid", "");
    }
}
