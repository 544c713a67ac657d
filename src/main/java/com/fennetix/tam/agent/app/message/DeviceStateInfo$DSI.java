package com.fennetix.tam.agent.app.message;

/**
 * tfwdata and tee have no accessors and are read only by reflection.
 */
public class DeviceStateInfo$DSI extends AbsMessage {
	private DeviceStateInfo$DSI$TFWDATA tfwdata;
	private DeviceStateInfo$DSI$TEE tee;
}
