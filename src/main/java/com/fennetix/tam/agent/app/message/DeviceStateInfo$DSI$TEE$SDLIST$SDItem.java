package com.fennetix.tam.agent.app.message;

import java.util.List;

/**
 * talist is a raw List, so its element type is not checked.
 */
public class DeviceStateInfo$DSI$TEE$SDLIST$SDItem extends AbsMessage {
	private String name;
	private String spid;
	private List talist;
}
