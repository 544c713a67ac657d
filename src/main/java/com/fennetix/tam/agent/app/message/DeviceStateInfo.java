package com.fennetix.tam.agent.app.message;

/**
 * Root of the nested device-state classes. Each nested class name spells out its path, for example
 * DSI then TEE then SDLIST.
 */
public class DeviceStateInfo extends AbsMessage {
	private DeviceStateInfo$DSI dsi;

	public DeviceStateInfo$DSI getDsi() {
		return dsi;
	}

	public void setDsi(DeviceStateInfo$DSI dsi) {
		this.dsi = dsi;
	}
}
