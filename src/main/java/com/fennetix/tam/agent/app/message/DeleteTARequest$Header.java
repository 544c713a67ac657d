package com.fennetix.tam.agent.app.message;

/**
 * kid and signer have no accessors, so they show only through toString.
 */
public class DeleteTARequest$Header extends AbsMessage {
	private String kid;
	private String signer;
	String tsmid;

	public String getTsmid() {
		return tsmid;
	}

	public void setTsmid(String tsmid) {
		this.tsmid = tsmid;
	}

}
