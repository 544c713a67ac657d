/*
 * Holds the three strings shared by request messages: payload, protect and signature.
 */
package com.fennetix.tam.agent.app.message;

public class BaseRequest extends AbsMessage {
	/**
	 * Protected so subclasses can read these fields, but a subclass's toString leaves them out
	 * because AbsMessage prints only the runtime class's own fields.
	 */
	protected String payload;
	protected String protect;
	protected String signature;

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getProtect() {
		return protect;
	}

	public void setProtect(String protect) {
		this.protect = protect;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public BaseRequest(String payload, String protect, String signature) {
		this.payload = payload;
		this.protect = protect;
		this.signature = signature;
	}

	public BaseRequest() {
	}
}
