package com.fennetix.tam.agent.app.message;

/**
 * The TSM's Status in answer to GetTAVersion; version is set when result is pass.
 */
public class GetTAVersionResponse extends AbsMessage {
	private String result;
	private String version;
	private String error_message;

	public String getResult() {
		return result;
	}

	public String getVersion() {
		return version;
	}

	public String getError_message() {
		return error_message;
	}
}
