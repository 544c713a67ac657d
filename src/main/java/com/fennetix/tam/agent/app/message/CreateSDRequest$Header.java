package com.fennetix.tam.agent.app.message;

/**
 * kid and signer have no accessors, so they show only through toString.
 */
public class CreateSDRequest$Header extends AbsMessage {
	private String kid;
	private String signer;
	/**
	 * Left package-private so request constructors in this package can set it directly.
	 */
	String tsmid;

	public String getTsmid() {
		return tsmid;
	}

	public void setTsmid(String tsmid) {
		this.tsmid = tsmid;
	}

}
