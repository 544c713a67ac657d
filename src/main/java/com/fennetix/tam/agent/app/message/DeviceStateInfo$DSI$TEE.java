package com.fennetix.tam.agent.app.message;

import java.util.List;

/**
 * sdlist and teeaiklist stay null unless they are set by reflection.
 */
public class DeviceStateInfo$DSI$TEE extends AbsMessage {

	private String name;
	private String ver;
	private String cert;
	private String cacert;

	private DeviceStateInfo$DSI$TEE$SDLIST sdlist;

	private List teeaiklist;

}
