package com.fennetix.tam.agent.app.message;

/**
 * Plain holder with no toString override. All three fields start null.
 */
public class ClientMessage$TAInfo {
	private String installChoice;
	private String TAUUID;
	private String TASignature;

	public String getTASignature() {
		return TASignature;
	}

	public void setTASignature(String tASignature) {
		TASignature = tASignature;
	}

	public String getTAUUID() {
		return TAUUID;
	}

	public void setTAUUID(String tAUUID) {
		TAUUID = tAUUID;
	}

	public String getInstallChoice() {
		return installChoice;
	}

	public void setInstallChoice(String installChoice) {
		this.installChoice = installChoice;
	}
}
