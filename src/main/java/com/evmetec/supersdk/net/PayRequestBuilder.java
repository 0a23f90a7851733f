/*
 * Turns one order's price, role and device flags into the parameter table of the pay request and
 * returns whatever AbsSdkPlugin.requestPayResponse answers; nothing is checked or converted here.
 */
package com.evmetec.supersdk.net;

import com.evmetec.supersdk.impl.AbsSdkPlugin;
import com.evmetec.supersdk.impl.AbsSdkPlugin.PayResponse;

import java.util.Hashtable;

/**
 * Asks the SDK server for an order's pay data (request 103).
 */
public class PayRequestBuilder {

    public PayResponse build(String sessionToken, long timestamp, int priceInCents, String priceUnitDesc, String orderId,
                             String serverId, String roleId, String roleName, String ext1, String flagMsg, int accountType,
                             int alipayInstalled, int wechatInstalled, int networkAvailable) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("index", 103);
        // Optional strings become "" when null, because Hashtable rejects null values with a
        // NullPointerException.
        params.put("sessiontoken", sessionToken == null ? "" : sessionToken);
        params.put("timestamp", timestamp);
        params.put("price", priceInCents);
        params.put("priceunit", priceUnitDesc == null ? "" : priceUnitDesc);
        // orderId and flagMsg are put as given, so both must be non-null or put throws.
        params.put("orderid", orderId);
        params.put("serverid", serverId == null ? "" : serverId);
        params.put("roleid", roleId == null ? "" : roleId);
        params.put("rolename", roleName == null ? "" : roleName);
        params.put("ext1", ext1 == null ? "" : ext1);
        params.put("flagmsg", flagMsg);
        params.put("accounttype", accountType);
        params.put("alipay", alipayInstalled);
        params.put("wechat", wechatInstalled);
        params.put("network", networkAvailable);
        return AbsSdkPlugin.requestPayResponse(params);
    }
}
