package com.fennetix.tam.agent.app.message;

import java.util.List;

/**
 * cnt is a boxed Integer, so it can be null. Nothing here ties it to the size of sd.
 */
public class DeviceStateInfo$DSI$TEE$SDLIST extends AbsMessage {
	private Integer cnt;
	private List sd;
}
