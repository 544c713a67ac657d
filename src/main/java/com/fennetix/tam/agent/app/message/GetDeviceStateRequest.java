package com.fennetix.tam.agent.app.message;

/**
 * Same structure as CreateSDRequest, with an x5c-style header.
 */
public class GetDeviceStateRequest extends BaseRequest implements IMsgVerify {

	private GetDeviceStateRequest$GetDeviceStateRequestHeader header;

	public GetDeviceStateRequest$GetDeviceStateRequestHeader getHeader() {
		return header;
	}

	public void setHeader(GetDeviceStateRequest$GetDeviceStateRequestHeader header) {
		this.header = header;
	}

	public GetDeviceStateRequest(String payload, String protect, String signature, GetDeviceStateRequest$GetDeviceStateRequestHeader header) {
		super(payload, protect, signature);
		this.header = header;
	}

	/**
	 * Builds a fresh header and sets its package-private tsmid directly.
	 */
	public GetDeviceStateRequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new GetDeviceStateRequest$GetDeviceStateRequestHeader();
		header.tsmid=tsmid;
	}

	/**
	 * Leaves the header and all base fields null.
	 */
	public GetDeviceStateRequest() {
	}

	@Override
	public boolean verify() {
		return true;
	}

}
