package com.fennetix.tam.agent.app.message;

public class GetDeviceTEEStateResponse extends AbsMessage implements IMsgVerify {

	@Override
	public boolean verify() {
		return true;
	}
	/**
	 * toString prints this field as GetDeviceTEEStateResponse, while the accessors call it Inner.
	 */
	private GetDeviceTEEStateResponse$GetDeviceTEEStateResponseInner GetDeviceTEEStateResponse;

	public GetDeviceTEEStateResponse$GetDeviceTEEStateResponseInner getGetDeviceTEEStateResponseInner() {
		return GetDeviceTEEStateResponse;
	}

	public void setGetDeviceTEEStateResponseInner(GetDeviceTEEStateResponse$GetDeviceTEEStateResponseInner GetDeviceTEEStateResponseInner) {
		this.GetDeviceTEEStateResponse = GetDeviceTEEStateResponseInner;
	}

}
