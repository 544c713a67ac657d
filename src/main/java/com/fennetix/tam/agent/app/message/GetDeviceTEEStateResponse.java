/*
 * Wraps one inner response object of a type that adds nothing to ResponseMessage. verify always
 * returns true.
 */
package com.fennetix.tam.agent.app.message;

public class GetDeviceTEEStateResponse extends AbsMessage implements IMsgVerify {

	@Override
	public boolean verify() {
		return true;
	}
	private GetDeviceTEEStateResponseInner GetDeviceTEEStateResponse;

	public GetDeviceTEEStateResponseInner getGetDeviceTEEStateResponseInner() {
		return GetDeviceTEEStateResponse;
	}

	public void setGetDeviceTEEStateResponseInner(GetDeviceTEEStateResponseInner GetDeviceTEEStateResponseInner) {
		this.GetDeviceTEEStateResponse = GetDeviceTEEStateResponseInner;
	}

	/**
	 * Adds no members, so its behaviour is exactly that of ResponseMessage.
	 */
	public static class GetDeviceTEEStateResponseInner extends ResponseMessage {

	}
}
