/*
 * Holds spid, sdname, spcert and tsmid, plus an optional did and a ContentChanges. Its toString
 * prints the changes field with ContentChanges' default Object representation, not its fields.
 */
package com.fennetix.tam.agent.app.message;

public class ContentRaw extends AbsMessage {
	private String spid;
	private String sdname;
	private String spcert;
	private String tsmid;
	public ContentChanges getChanges() {
		return changes;
	}

	public void setChanges(ContentChanges changes) {
		this.changes = changes;
	}

	private ContentChanges changes;

	public ContentRaw(String spid, String sdname, String spcert, String tsmid) {
		this.spid = spid;
		this.sdname = sdname;
		this.spcert = spcert;
		this.tsmid = tsmid;
	}

	/**
	 * Leaves every field null; did and changes can only be filled through their setters.
	 */
	public ContentRaw() {
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getSdname() {
		return sdname;
	}

	public void setSdname(String sdname) {
		this.sdname = sdname;
	}

	public String getSpcert() {
		return spcert;
	}

	public void setSpcert(String spcert) {
		this.spcert = spcert;
	}

	public String getTsmid() {
		return tsmid;
	}

	public void setTsmid(String tsmid) {
		this.tsmid = tsmid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	private String did;

}
