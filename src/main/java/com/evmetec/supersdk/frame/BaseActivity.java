/*
 * Base activity that hides the title bar, registers one broadcast receiver for whatever actions a
 * subclass adds in initActions, and routes both receiver callbacks and main-thread handler
 * messages to overridable hooks. onCreate builds and registers the receiver, and onDestroy
 * unregisters it. The handler holds the activity only weakly, so queued messages do not keep a
 * finished activity alive, and a message that arrives after the activity is collected is dropped.
 */
package com.evmetec.supersdk.frame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 带Handler消息机制的基类Activity，避免了Handler内存泄露
 */
public class BaseActivity extends Activity {

	protected Handler handler = new ActivityHandler(this);
	private BroadcastReceiver receiver;
	private ArrayList<String> actions = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before any content is set, so subclasses must call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initActions(actions);

		if (actions != null && actions.size() > 0) {
			IntentFilter filter = new IntentFilter();
			for (String action : actions) {
				filter.addAction(action);
			}
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					BaseActivity.this.onBroadcastReceived(context, intent);
				}
			};
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	public void initActions(ArrayList<String> actions) {

	}

	public void onHandleMessage(Message msg) {

	}

	public void onBroadcastReceived(Context context, Intent intent) {

	}

	private static class ActivityHandler extends Handler {

		private final WeakReference<BaseActivity> activityRef;

		public ActivityHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() != null) {
				activityRef.get().onHandleMessage(msg);
			}
		}
	}
}
