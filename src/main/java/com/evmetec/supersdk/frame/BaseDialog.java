/*
 * Dialog base that forwards its handler's messages to onHandleMessage through a weak reference,
 * and clears every pending callback and message once the dialog leaves its window.
 */
package com.evmetec.supersdk.frame;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseDialog extends Dialog {

	protected Activity activity;
	private Handler handler = new DialogHandler(this);

	public BaseDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	/**
	 * 接收和处理主线程的消息
	 * 
	 * @param msg
	 */
	public void onHandleMessage(Message msg) {

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// A null token removes all callbacks and messages on this handler, so nothing queued
		// reaches onHandleMessage after detach.
		handler.removeCallbacksAndMessages(null);
	}

	public void onMessage(Message msg) {

	}

	private static class DialogHandler extends Handler {

		private final WeakReference<BaseDialog> dialogRef;

		public DialogHandler(BaseDialog dialog) {
			dialogRef = new WeakReference<BaseDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialogRef.get() != null) {
				dialogRef.get().onHandleMessage(msg);
			}
		}

	}

}
