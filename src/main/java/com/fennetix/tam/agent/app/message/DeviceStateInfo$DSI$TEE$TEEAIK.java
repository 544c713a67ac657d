package com.fennetix.tam.agent.app.message;

/**
 * The fields have no accessors and are read only by reflection.
 */
public class DeviceStateInfo$DSI$TEE$TEEAIK extends AbsMessage {
	private String spaik;
	private String spaiktype;
	private String spid;
}
