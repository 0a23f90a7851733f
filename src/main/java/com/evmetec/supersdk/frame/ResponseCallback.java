/*
 * The steps of a response parser in the order send uses them: raw bytes, parse, then report.
 */
package com.evmetec.supersdk.frame;

public interface ResponseCallback<T extends Response> {

	void setResponseBytes(byte[] responseBytes);

	void parseResponse(T response);

	void onParsed(Request request, String result);
}
