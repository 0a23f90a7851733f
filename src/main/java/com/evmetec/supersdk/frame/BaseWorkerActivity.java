/*
 * Adds a background HandlerThread to BaseActivity. onCreate starts a thread named after the
 * concrete class and binds workerHandler to its looper, so messages sent to workerHandler run
 * onWorkerMessage off the main thread; onDestroy quits that looper.
 */
package com.evmetec.supersdk.frame;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseWorkerActivity extends BaseActivity {

	private HandlerThread workerThread;
	protected Handler workerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 开启子线程
		workerThread = new HandlerThread("activity worker:"
				+ getClass().getSimpleName());
		workerThread.start();
		// HandlerThread.getLooper waits until the thread has prepared its looper, so the handler
		// is not bound to a null looper here.
		workerHandler = new WorkerHandler(this, workerThread.getLooper());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (workerHandler != null) {
			Looper looper = workerHandler.getLooper();
			if (looper != null) {
				// quit discards pending messages and ends the thread, so workerHandler no longer
				// delivers anything.
				looper.quit();
			}
		}

	}

	/**
	 * 接收和处理子线程的消息
	 * 
	 * @param message
	 */
	public void onWorkerMessage(Message message) {

	}

	private static class WorkerHandler extends Handler {

		private final WeakReference<BaseWorkerActivity> activityRef;

		WorkerHandler(BaseWorkerActivity activity, Looper looper) {
			super(looper);
			activityRef = new WeakReference<BaseWorkerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() != null) {
				activityRef.get().onWorkerMessage(msg);
			}
		}

	}

}
