/*
 * Request to install a TA, wrapping payload, protect and signature together with a Header that
 * carries tsmid. verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

public class InstallTARequest extends BaseRequest implements IMsgVerify {
	private Header header;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public InstallTARequest(String payload, String protect, String signature, Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	public InstallTARequest() {
		super();

	}

	/**
	 * Builds a fresh Header and puts tsmid into it directly.
	 */
	public InstallTARequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new Header();
		header.tsmid=tsmid;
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
