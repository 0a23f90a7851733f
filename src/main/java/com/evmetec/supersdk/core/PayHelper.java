/*
 * Runs one payment at a time behind a singleton. startPay checks its input, stores the activity
 * and order, and then takes one of two paths. It either posts the order ID straight to the
 * main-thread handler, or asks a background HandlerThread to fetch server pay data. That fetch
 * tries the configured plugin first and otherwise builds the data from the order, account and
 * device state, with show and dismiss progress messages around it. The main-thread handler copies
 * the result into the PayInfo and launches payment, or shows a failure toast. Only messages 17 and
 * 18 clear the paying flag and the held activity, which lets a new payment start.
 */
package com.evmetec.supersdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evmetec.supersdk.api.entity.PayInfo;
import com.evmetec.supersdk.account.AccountCache;
import com.evmetec.supersdk.net.PayRequestBuilder;
import com.evmetec.supersdk.util.DeviceInfo;
import com.evmetec.supersdk.util.LogUtil;
import com.evmetec.supersdk.util.ResourceIds;
import com.evmetec.supersdk.util.ToastUtil;
import com.evmetec.supersdk.impl.AbsSdkPlugin;
import com.evmetec.supersdk.impl.AbsSdkPlugin.PayResponse;

public class PayHelper {

    /**
     * Created lazily by getInstance, which also starts the worker thread through the constructor.
     */
    private static PayHelper instance;

    /**
     * Bound to workerThread's looper; message 32 is the only one it acts on.
     */
    private Handler workerHandler;
    private HandlerThread workerThread;

    /**
     * Set by startPay and cleared after message 17 or 18, so the activity is held for one payment
     * only.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * True from an accepted startPay until the main handler processes 17 or 18; while set,
     * startPay turns new calls away.
     */
    private boolean paying;
    /**
     * Not cleared when a payment ends, so getOrderId keeps returning the last accepted order.
     */
    private PayInfo payInfo;

    /**
     * @return 服务器生成的支付数据
     */
    private PayResponse fetchPayResponse() {
        // A successful plugin response is returned as is; a null or unsuccessful one is dropped,
        // and the data is built with PayRequestBuilder instead.
        PayResponse payResponse = null;
        final AbsSdkPlugin plugin = SdkConfig.getPlugin();
        if (plugin != null) {
            payResponse = plugin.requestPayData(payInfo);
            if (payResponse != null && payResponse.isSuccess()) {
                return payResponse;
            }
        }

        String sessionToken = SdkConfig.getSessionToken();
        long timestamp = SdkConfig.getTimestamp();
        // Converts to cents with int arithmetic; for example, a price of 6 becomes 600, and a
        // price above Integer.MAX_VALUE / 100 wraps around.
        int priceInCents = payInfo.getPrice() * 100;
        String priceUnitDesc = payInfo.getPriceUnitDesc();
        String orderId = payInfo.getOrderId();
        String serverId = payInfo.getServerId();
        String roleId = payInfo.getRoleId();
        String roleName = payInfo.getRoleName();
        String ext1 = payInfo.getExt1();
        final String flagMsg = "";

        Context context = SdkConfig.getContext();
        int accountType = AccountCache.getInstance().getAccountType();

        // The two app checks and the network check reach the builder as the last three arguments,
        // each as 1 for true or 0 for false.
        boolean isAlipayInstalled = DeviceInfo.isAppInstalled(context,
                "com.eg.android.AlipayGphone");
        boolean isWechatInstalled = DeviceInfo.isAppInstalled(context,
                "com.tencent.mm");
        boolean isNetworkAvailable = DeviceInfo.isNetworkAvailable();

        return new PayRequestBuilder().build(sessionToken, timestamp,
                priceInCents, priceUnitDesc, orderId, serverId, roleId,
                roleName, ext1, flagMsg, accountType,
                isAlipayInstalled ? 1 : 0, isWechatInstalled ? 1 : 0,
                isNetworkAvailable ? 1 : 0);
    }

    /**
     * Runs fetchPayResponse on workerThread instead of the main thread, and reports back only
     * through mainHandler messages.
     */
    private class PayWorkerHandler extends Handler {

        PayWorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posts 16 before the fetch and 19 after it, so the progress dialog covers it. It
                // then posts 17 with the PayResponse, or 18 when that is null or not successful.
                // With a null payInfo, nothing is posted.
                case 32: { // 开始获取支付数据
                    if (payInfo != null) {
                        mainHandler.sendEmptyMessage(16);
                        PayResponse payResponse = fetchPayResponse();
                        mainHandler.sendEmptyMessage(19);
                        if (payResponse != null && payResponse.isSuccess()) {// 充值透传参数获取成功
                            mainHandler.obtainMessage(17,
                                    payResponse).sendToTarget();
                        } else {
                            mainHandler.sendEmptyMessage(18);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

    }

    // 主要进行UI操作，以及支付的流程把控，具体充值和获取透传参数都不在这个线程执行
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so dialog and toast calls happen on the UI thread, in the
            // order the worker posted them.
            switch (msg.what) {
                case 18: {
                    //充值失败
                    ToastUtil.show(SdkConfig.getContext().getString(
                            ResourceIds.StringRes.PAY_FAILED));
                    activity = null;
                    paying = false;
                    break;
                }
                case 17: { // 拉起支付
                    // Accepts two payload types. A PayResponse from the worker has its pay data,
                    // order ID, ext and flag message copied into payInfo. The String order ID
                    // posted by startPay is stored as the server pay data.
                    if (activity != null && payInfo != null && msg.obj != null) {
                        if (msg.obj instanceof PayResponse
                                || msg.obj instanceof String) {
                            if (msg.obj instanceof PayResponse) {
                                PayResponse payResponse = (PayResponse) msg.obj;
                                payInfo.setServerPayData(payResponse.getPayData());
                                payInfo.setServerOrderId(payResponse.getOrderId());
                                payInfo.setServerExt(payResponse.getExt());
                                payInfo.setFlagMsg(payResponse.getFlagMsg());
                                LogUtil.print("--serverPayData=" + payInfo.getServerPayData());
                            } else if (msg.obj instanceof String) {
                                String payData = (String) msg.obj;
                                payInfo.setServerPayData(payData);
                                LogUtil.print("--sw_serverPayData=" + payInfo.getServerPayData());
                            }
                            DeviceInfo.launchPayment(activity, payInfo);
                        } else {
                            ToastUtil.show(SdkConfig.getContext().getString(
                                    ResourceIds.StringRes.PAY_FAILED)
                                    + "(internal error)");
                        }
                    } else {
                        ToastUtil.show(SdkConfig.getContext().getString(
                                ResourceIds.StringRes.PAY_FAILED)
                                + "(internal error)");
                    }
                    // Reached on the launch path and on both error branches, so every 17 ends the
                    // payment and lets startPay accept the next call.
                    activity = null;
                    paying = false;
                    break;
                }
                case 16: { // 显示进度框
                    // Shown only if it is not already showing, so a repeated 16 does nothing.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                }
                case 19: { // 关闭进度框
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // The reference is dropped after dismissing; the next startPay builds a
                        // fresh dialog.
                        progressDialog = null;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private PayHelper() {
        workerThread = new HandlerThread("PayHelper:" + getClass().getSimpleName());
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        workerThread.start();
        workerHandler = new PayWorkerHandler(workerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create a single instance and a single worker
     * thread.
     */
    public static synchronized PayHelper getInstance() {
        if (null == instance) {
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * 启动充值
     */
    public synchronized void startPay(Activity activity, PayInfo payInfo) {

        // Each rejection shows a toast and returns before paying is set, so a failed check never
        // blocks later payments.
        if (activity == null) {
            ToastUtil.show("activity is null.");
            return;
        }

        if (payInfo == null) {
            ToastUtil.show("payInfo is null.");
            return;
        }

        if (TextUtils.isEmpty(payInfo.getOrderId())) {
            ToastUtil.show(activity
                    .getString(ResourceIds.StringRes.ORDER_ID_MISSING));
            return;
        }

        LogUtil.print("--payInfo=" + payInfo.toString());
        // A call made while a payment is in flight shows a toast and leaves that payment's
        // activity, order and dialog as they are.
        if (paying) {
            ToastUtil.show(activity
                    .getString(ResourceIds.StringRes.PAY_PROCESSING));
            return;
        }
        // Set inside the synchronized method before any message is posted, so an overlapping call
        // sees it and is rejected.
        paying = true;
        this.activity = activity;
        this.payInfo = payInfo;
        SdkConfig.bindActivity(this.activity); // 充值操作

        // Built for this payment, but shown only when the worker posts 16.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(this.activity
                .getString(ResourceIds.StringRes.PAY_PROCESSING));

        // When the plugin is ready, the order ID goes straight to 17. This skips the worker fetch.
        if (DeviceInfo.isPluginReady(SdkConfig.getPlugin())) {
            mainHandler.obtainMessage(
                    17,
                    this.payInfo.getOrderId()).sendToTarget();
        } else {
            // Moves the fetch to the worker thread; the outcome comes back to mainHandler as 17 or
            // 18.
            workerHandler.sendEmptyMessage(32);
        }
    }

    /**
     * Gives the order ID of the most recent accepted payment, or an empty string before any
     * payment has been accepted.
     */
    public synchronized String getOrderId() {
        return payInfo != null ? payInfo.getOrderId() : "";
    }
}
