package com.fennetix.tam.agent.app.message;

/**
 * Unlike its sibling classes, this one exposes all four fields through accessors.
 */
public class DeviceStateInfo$DSI$TFWDATA extends AbsMessage {
	private String tbs;
	private String cert;
	private String sigalg;
	private String sig;

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getSigalg() {
		return sigalg;
	}

	public void setSigalg(String sigalg) {
		this.sigalg = sigalg;
	}

	public String getSig() {
		return sig;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public String getTbs() {
		return tbs;
	}

	public void setTbs(String tbs) {
		this.tbs = tbs;
	}

}
