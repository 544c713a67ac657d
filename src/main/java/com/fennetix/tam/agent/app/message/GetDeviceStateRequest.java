/*
 * Request for device state, wrapping payload, protect and signature together with a header that
 * carries tsmid and a raw x5c list. verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class GetDeviceStateRequest extends BaseRequest implements IMsgVerify {

	private GetDeviceStateRequestHeader header;

	public GetDeviceStateRequestHeader getHeader() {
		return header;
	}

	public void setHeader(GetDeviceStateRequestHeader header) {
		this.header = header;
	}

	public GetDeviceStateRequest(String payload, String protect, String signature, GetDeviceStateRequestHeader header) {
		super(payload, protect, signature);
		this.header = header;
	}

	/**
	 * Builds a fresh header holding only tsmid; x5c stays null.
	 */
	public GetDeviceStateRequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new GetDeviceStateRequestHeader();
		header.tsmid=tsmid;
	}

	/**
	 * Leaves header null.
	 */
	public GetDeviceStateRequest() {
	}

	@Override
	public boolean verify() {
		return true;
	}

	public static class GetDeviceStateRequestHeader extends AbsMessage {
		private List x5c;

		public String getTsmid() {
			return tsmid;
		}

		public void setTsmid(String tsmid) {
			this.tsmid = tsmid;
		}

		/**
		 * Package-private so the outer constructor can set it without the setter.
		 */
		String tsmid;

	}
}
