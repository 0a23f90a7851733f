/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk), which cannot be had here: only the members
 * XuyangPlatformSDK and XuyangApplication call.
 * Pay answers unpaid (code 11) unless a test calls answerPaid(true).
 */
package com._65.sdk.plugin;

import com._65.sdk.PayParams;
import com._65.sdk._65SDK;

public class _65Pay {

    private static final _65Pay instance = new _65Pay();
    public PayParams last;
    private boolean paid;

    public static _65Pay getInstance() {
        return instance;
    }

    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(PayParams params) {
        last = params;
        final int code = paid ? 10 : 11;
        _65SDK.getInstance().answer(l -> l.onPayResult(code, "{\"orderID\":\"" + params.orderID + "\"}"));
    }
}
