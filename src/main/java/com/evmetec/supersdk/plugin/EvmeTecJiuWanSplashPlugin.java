/*
 * Splash plugin that only passes its context to AbsSplashPlugin and adds no behavior of its own.
 */
package com.evmetec.supersdk.plugin;

import android.content.Context;

import com.evmetec.supersdk.impl.AbsSplashPlugin;

/**
 * SDK
 * 
 * @excplain 扩展：在这里可以修改字段，如：sdkId、sdkName
 */
public class EvmeTecJiuWanSplashPlugin extends AbsSplashPlugin {

	public EvmeTecJiuWanSplashPlugin(Context context) {
		super(context);
	}

}
