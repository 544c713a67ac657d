package com.fennetix.tam.agent.app.message;

/**
 * The TSM's closing message of an operation, and the error body that TaWrapper builds. Its JSON
 * names are result, error_code and error_message.
 */
public class Status extends AbsMessage implements IMsgVerify {
	private String result;
	private String error_code;
	private String error_message;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	@Override
	public boolean verify() {
		return true;
	}
}
