/*
 * Request wrapping payload, protect and signature together with a Header that carries tsmid.
 * verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

public class CreateSDRequest extends BaseRequest implements IMsgVerify {
	private Header header;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	/**
	 * Stores the given header as is; the tsmid argument is not read here.
	 */
	public CreateSDRequest(String payload, String protect, String signature, String tsmid, Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	/**
	 * Builds a fresh Header and puts tsmid into it directly.
	 */
	public CreateSDRequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header = new Header();
		header.tsmid = tsmid;
	}

	/**
	 * Leaves header null.
	 */
	public CreateSDRequest() {
	}

	@Override
	public boolean verify() {
		return true;
	}

	public static class Header extends AbsMessage {
		private String kid;
		private String signer;
		/**
		 * Package-private so the outer constructor can set it without the setter.
		 */
		String tsmid;

		public String getTsmid() {
			return tsmid;
		}

		public void setTsmid(String tsmid) {
			this.tsmid = tsmid;
		}

	}
}
