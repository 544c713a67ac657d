/*
 * Groups a reason string, did, cert, teespaik and its type, and a DeviceStateInfo. It does not
 * extend AbsMessage, so it has no reflective toString.
 */
package com.fennetix.tam.agent.app.message;

public class ContentResp {
	private String reason;
	private String did;
	private String cert;
	private String teespaik;
	private String teespaiktype;
	private DeviceStateInfo dsi;

	/**
	 * Takes the six values in field order, with the device state last.
	 */
	public ContentResp(String reason, String did, String cert, String teespaik, String teespaiktype, DeviceStateInfo dsi) {
		this.reason = reason;
		this.did = did;
		this.cert = cert;
		this.teespaik = teespaik;
		this.teespaiktype = teespaiktype;
		this.dsi = dsi;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getDid() {
		return did;
	}

	/**
	 * Leaves all six fields null until the setters fill them.
	 */
	public ContentResp() {
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getTeespaik() {
		return teespaik;
	}

	public void setTeespaik(String teespaik) {
		this.teespaik = teespaik;
	}

	public String getTeespaiktype() {
		return teespaiktype;
	}

	public void setTeespaiktype(String teespaiktype) {
		this.teespaiktype = teespaiktype;
	}

	public DeviceStateInfo getDsi() {
		return dsi;
	}

	public void setDsi(DeviceStateInfo dsi) {
		this.dsi = dsi;
	}
}
