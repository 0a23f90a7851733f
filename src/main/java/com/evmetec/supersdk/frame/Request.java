package com.evmetec.supersdk.frame;

import org.apache.http.HttpEntity;

import java.util.Hashtable;

/**
 * A request to the SDK server.
 */
public interface Request {

	/** The query string, common parameters and sign included. */
	String buildQuery();

	HttpEntity getEntity();

	/** 1: GET. */
	int getRequestType();

	Hashtable<String, String> getHeaders();

	Hashtable<String, Object> getTimeoutConfig();

	String getUrl();
}
