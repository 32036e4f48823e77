package com.renvenix.cms.server.network.model;

/**
 * Base of every response: the server's result code and message.
 */
public class HttpResponseData {

	/**
	 * Both stay null until set.
	 */
	private String resultCode = null;
	private String resultMessage = null;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
