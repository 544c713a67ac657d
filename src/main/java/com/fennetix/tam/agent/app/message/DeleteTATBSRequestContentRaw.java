/*
 * Holds tsmid, sdname and taid. It does not extend AbsMessage, so its toString is the default
 * Object one.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteTATBSRequestContentRaw {
	private String tsmid;
	private String sdname;

	/**
	 * Arguments are assigned in order: tsmid, sdname, taid.
	 */
	public DeleteTATBSRequestContentRaw(String tsmid, String sdname, String taid) {
		this.tsmid = tsmid;
		this.sdname = sdname;
		this.taid = taid;
	}

	/**
	 * Leaves all three fields null for the setters to fill.
	 */
	public DeleteTATBSRequestContentRaw() {
	}

	private String taid;

	public String getTsmid() {
		return tsmid;
	}

	public void setTsmid(String tsmid) {
		this.tsmid = tsmid;
	}

	public String getSdname() {
		return sdname;
	}

	public void setSdname(String sdname) {
		this.sdname = sdname;
	}

	public String getTaid() {
		return taid;
	}

	public void setTaid(String taid) {
		this.taid = taid;
	}

}
