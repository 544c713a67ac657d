package com.fennetix.tam.agent.app.message;

/**
 * The fields have no accessors and are read only by reflection, as toString does.
 */
public class DeviceStateInfo$DSI$TEE$SDLIST$SDItem$TA extends AbsMessage {
	private String taid;
	private String taname;
	private String taver;

}
