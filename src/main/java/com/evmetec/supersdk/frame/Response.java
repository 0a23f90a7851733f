package com.evmetec.supersdk.frame;

/**
 * What the SDK server answered: the body as text, whether it succeeded, and its message.
 */
public class Response {

	private String srcResp;
	private boolean success;
	private String msg;

	public String getSrcResp() {
		return srcResp;
	}

	public void setSrcResp(String srcResp) {
		this.srcResp = srcResp;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
