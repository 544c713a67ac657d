package com.fennetix.tam.agent.app.message;

/**
 * Adds a header to the shared payload, protect and signature parts.
 */
public class CreateSDRequest extends BaseRequest implements IMsgVerify {
	private CreateSDRequest$Header header;

	public CreateSDRequest$Header getHeader() {
		return header;
	}

	public void setHeader(CreateSDRequest$Header header) {
		this.header = header;
	}

	/**
	 * The header is stored as given, and the tsmid argument is not written into it.
	 */
	public CreateSDRequest(String payload, String protect, String signature, String tsmid, CreateSDRequest$Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	/**
	 * Builds a fresh header and sets its package-private tsmid directly.
	 */
	public CreateSDRequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header = new CreateSDRequest$Header();
		header.tsmid = tsmid;
	}

	/**
	 * Leaves the header and all base fields null.
	 */
	public CreateSDRequest() {
	}

	@Override
	public boolean verify() {
		return true;
	}
}
