package com.fennetix.tam.agent.app.message;

import java.util.List;

/**
 * x5c has no accessor. tsmid is package-private so GetDeviceStateRequest can set it directly.
 */
public class GetDeviceStateRequest$GetDeviceStateRequestHeader extends AbsMessage {
	private List x5c;

	public String getTsmid() {
		return tsmid;
	}

	public void setTsmid(String tsmid) {
		this.tsmid = tsmid;
	}

	String tsmid;

}
