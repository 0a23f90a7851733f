/*
 * Holds the fixed server base address and the SDK version that SdkConfig reports through its
 * version getters.
 */
package com.evmetec.supersdk.core;

public class SdkConstants {

    public static final String BASE_URL = "https://api.supersdk.example/sdk/api";

    public static final int SDK_VERSION_CODE = 1;

    public static final String SDK_VERSION_NAME = "1.0.0";
}
