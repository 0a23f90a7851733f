/*
 * Stand-in for the SQ channel SDK (com.lanrato.h5gamessdk), which cannot be had here: only the
 * members SQPlatformSDK and SQProxyApplication call.
 */
package com.lanrato.h5gamessdk;

public interface SQSDKCallback extends BaseGameSDKCallback {
}
