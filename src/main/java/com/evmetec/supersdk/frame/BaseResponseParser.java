/*
 * Turns the stored response bytes into a Response. The raw text is saved, a body starting with "{"
 * is read as an error object whose "message" (default "basal error") becomes the message with
 * success false, and any other text goes to the subclass's parseBody. setResponseBytes must run
 * before parseResponse; with null or no bytes the response is left untouched.
 */
package com.evmetec.supersdk.frame;

import android.text.TextUtils;

import com.evmetec.supersdk.util.LogUtil;

import org.json.JSONObject;

/**
 * 解析返回参数
 */
public abstract class BaseResponseParser<T extends Response> implements
		ResponseCallback<T> {

	private byte[] responseBytes;

	@Override
	public void parseResponse(T response) {
		if (responseBytes != null && responseBytes.length > 0) {
			try {
				// Decodes with the platform default charset.
				String result = new String(responseBytes);
				LogUtil.log("response", result);

				response.setSrcResp(result);
				if (!TextUtils.isEmpty(result)) {
					if (result.startsWith("{")) {
						JSONObject json = new JSONObject(result);
						response.setSuccess(false);
						response.setMsg(json.optString("message",
								"basal error"));
					} else {
						parseBody(response, result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onParsed(Request request, String result) {

	}

	@Override
	public void setResponseBytes(byte[] responseBytes) {
		this.responseBytes = responseBytes;
	}

	/**
	 * 真正解析实体的地方
	 * 
	 * @param response
	 * @param str
	 */
	protected abstract void parseBody(T response, String str);

}
