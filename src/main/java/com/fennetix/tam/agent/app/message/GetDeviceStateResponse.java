/*
 * Holds one raw list. Its accessors are named after GetDeviceTEEStateResponse, but toString prints
 * the field under the name GetDeviceStateResponse.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class GetDeviceStateResponse extends AbsMessage implements IMsgVerify {

	private List GetDeviceStateResponse;

	public List getGetDeviceTEEStateResponse() {
		return GetDeviceStateResponse;
	}

	public void setGetDeviceTEEStateResponse(List getDeviceTEEStateResponse) {
		GetDeviceStateResponse = getDeviceTEEStateResponse;
	}

	@Override
	public boolean verify() {
		// Always returns true.
		return true;
	}


}
