package com.fennetix.tam.agent.app.message;

import java.util.List;

/**
 * x5c is a raw List with no accessor and stays null unless it is set by reflection.
 */
public class DeleteSDRequest$Header extends AbsMessage {
	private List x5c;
	/**
	 * Left package-private so DeleteSDRequest can set it directly.
	 */
	String tsmid;

	public String getTsmid() {
		return tsmid;
	}

	public void setTsmid(String tsmid) {
		this.tsmid = tsmid;
	}

}
