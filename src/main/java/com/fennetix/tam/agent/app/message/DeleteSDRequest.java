/*
 * Request wrapping payload, protect and signature together with a Header that carries tsmid and a
 * raw x5c list. verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class DeleteSDRequest extends BaseRequest implements IMsgVerify {

	private Header header;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public DeleteSDRequest(String payload, String protect, String signature, Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	@Override
	public boolean verify() {
		return true;
	}

	/**
	 * Builds a fresh Header holding only tsmid; x5c stays null.
	 */
	public DeleteSDRequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new Header();
		header.tsmid=tsmid;
	}

	/**
	 * Leaves header null.
	 */
	public DeleteSDRequest() {
	}

	public static class Header extends AbsMessage {
		/**
		 * Raw list with no accessor in this class.
		 */
		private List x5c;
		String tsmid;

		public String getTsmid() {
			return tsmid;
		}

		public void setTsmid(String tsmid) {
			this.tsmid = tsmid;
		}

	}
}
