/*
 * Builds the GET query for SDK server requests: a fixed set of device, app, channel and session
 * fields, an optional JSON array of caller parameters sent as jstring, and an MD5 sign. setParams
 * must be called before buildQuery for the extra parameters to be included. No POST entity or
 * headers are supplied, and the URL falls back to the SDK base URL.
 */
package com.evmetec.supersdk.frame;

import android.content.Context;
import android.text.TextUtils;

import com.evmetec.supersdk.core.SdkConfig;
import com.evmetec.supersdk.core.SdkConstants;
import com.evmetec.supersdk.util.CryptoUtil;
import com.evmetec.supersdk.util.DeviceInfo;
import com.evmetec.supersdk.util.EncodeUtils;
import com.evmetec.supersdk.util.LogUtil;
import com.evmetec.supersdk.util.Md5Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求类通信数据的基类，可以设置上传参数
 */
public abstract class BaseRequest implements Request {

	protected String url;

	/**
	 * Each table becomes one JSON object in the jstring array, in list order; null means no
	 * jstring field and no JSON part in the sign.
	 */
	private ArrayList<Hashtable<String, Object>> params;

	/**
	 * Get请求，获取查询字符串，附加公共参数
	 */
	@Override
	public String buildQuery() {
		LinkedHashMap<String, Object> query = buildCommonParams();

		String jstring = "";
		// 附加参数
		if (params != null) {
			int size = params.size();

			try {
				JSONArray array = new JSONArray();
				for (int i = 0; i < size; i++) {
					Hashtable<String, Object> arg = params.get(i);
					JSONObject json = new JSONObject();
					for (String key : arg.keySet()) {
						// A caller key that matches a common field removes that field from the
						// query, so it travels only inside jstring; e.g. passing "model" drops the
						// top-level model parameter.
						query.remove(key);
						json.put(key, arg.get(key));
					}
					array.put(json);
				}
				jstring = array.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// On a JSON error the sign and the jstring field both use the reset value.
				jstring = "";
			}

			query.put("jstring", EncodeUtils.encode(jstring));
		}

		// 签名
		String appKey = SdkConfig.getAppKey();
		long appId = SdkConfig.getAppId();
		String channelId = SdkConfig.getChannelId();
		// The sign covers the raw jstring, not the encoded form that is sent; e.g. appKey "ab",
		// appId 12, channel "x9" and jstring [{"a":1}] give the digest input ab12x9[{"a":1}].
		String key = appKey + appId + channelId + jstring;
		String sign = Md5Util.digest(key);
		query.put("sign", sign);

		String queryStr = joinParams(query);
		LogUtil.log("request", getUrl() + queryStr);

		return queryStr;
	}

	/**
	 * Post请求，获取请求实体
	 */
	@Override
	public HttpEntity getEntity() {
		return null;
	}

	/**
	 * 获取公共参数
	 * 
	 * @return
	 */
	private LinkedHashMap<String, Object> buildCommonParams() {
		Context context = SdkConfig.getContext();

		// LinkedHashMap keeps insertion order, so the query lists parameters in the order they are
		// put here, with sign last.
		LinkedHashMap<String, Object> query = new LinkedHashMap<String, Object>();
		query.put("imei", EncodeUtils.encode(DeviceInfo.getImei(context)));
		query.put("model", EncodeUtils.encode(DeviceInfo.getModel()));
		query.put("nettype", DeviceInfo.getNetType(context));
		query.put("appid", SdkConfig.getAppId());
		query.put("platform", 1);
		query.put("sdktype", 2);
		query.put("sdkversioncode", SdkConfig.getSdkVersionCode());
		query.put("sdkversionname", SdkConfig.getSdkVersionName());
		query.put("appversioncode", DeviceInfo.getAppVersionCode(context));
		query.put("appversionname", EncodeUtils.encode(DeviceInfo.getAppVersionName(context)));
		query.put("channelid", SdkConfig.getChannelId());
		query.put("region", DeviceInfo.getRegion(context));
		query.put("sdkid", SdkConfig.getSdkInfo().getSdkId());
		query.put("imei2", EncodeUtils.encode(DeviceInfo.getImei2(context)));
		query.put("imei3", EncodeUtils.encode(DeviceInfo.getImei3(context)));

		// Session fields are added only when set; the token is encrypted rather than encoded.
		if (!TextUtils.isEmpty(SdkConfig.getUserId())) {
			query.put("userid", SdkConfig.getUserId());
		}

		if (!TextUtils.isEmpty(SdkConfig.getUserName())) {
			query.put("username", SdkConfig.getUserName());
		}

		if (!TextUtils.isEmpty(SdkConfig.getToken())) {
			query.put("token", CryptoUtil.encrypt(SdkConfig.getToken()));
		}
		return query;
	}

	/**
	 * 拼接查询字符串
	 * 
	 * @param params
	 * @return
	 */
	private String joinParams(LinkedHashMap<String, Object> params) {
		if (params != null && params.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (String key : params.keySet()) {
				Object value = params.get(key);
				// Values are appended in their toString form with no further encoding here; fields
				// that need encoding are encoded when they are put.
				builder.append(key + "=" + value + "&");
			}
			// Drops the trailing "&"; e.g. {a=1, b=2} gives "a=1&b=2".
			builder.deleteCharAt(builder.length() - 1);
			return builder.toString();
		}

		return "";
	}

	/**
	 * 设置请求参数
	 * 
	 * @param params
	 */
	public void setParams(ArrayList<Hashtable<String, Object>> params) {
		this.params = params;
	}

	/**
	 * 获取请求类型
	 */
	@Override
	public int getRequestType() {
		return 1;
	}

	@Override
	public Hashtable<String, String> getHeaders() {
		return null;
	}

	@Override
	public Hashtable<String, Object> getTimeoutConfig() {
		Hashtable<String, Object> timeout = new Hashtable<String, Object>();
		timeout.put("conn-timeout", 15000);
		timeout.put("socket-timeout", 15000);

		return timeout;
	}

	@Override
	public String getUrl() {
		// Falls back to the base URL whenever no subclass has set url.
		if (TextUtils.isEmpty(this.url)) {
			this.url = SdkConstants.BASE_URL;
		}

		return url;
	}

}
