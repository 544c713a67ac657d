/*
 * Plain holder for four string values passed to the constructor. It does not extend AbsMessage, so
 * its toString is the default Object one.
 */
package com.fennetix.tam.agent.app.message;

public class ContentChanges {
	private String newsdname;
	private String newspid;
	private String spcert;
	private String renewteespaik;

	/**
	 * Arguments are assigned in order: newsdname, newspid, spcert, then renewteespaik.
	 */
	public ContentChanges(String newsdname, String newspid, String spcert, String renewteespaik) {
		this.newsdname = newsdname;
		this.newspid = newspid;
		this.spcert = spcert;
		this.renewteespaik = renewteespaik;
	}

	public String getNewsdname() {
		return newsdname;
	}

	public void setNewsdname(String newsdname) {
		this.newsdname = newsdname;
	}

	public String getNewspid() {
		return newspid;
	}

	public void setNewspid(String newspid) {
		this.newspid = newspid;
	}

	public String getSpcert() {
		return spcert;
	}

	public void setSpcert(String spcert) {
		this.spcert = spcert;
	}

	public String getRenewteespaik() {
		return renewteespaik;
	}

	public void setRenewteespaik(String renewteespaik) {
		this.renewteespaik = renewteespaik;
	}
}
