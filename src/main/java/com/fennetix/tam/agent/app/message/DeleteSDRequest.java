package com.fennetix.tam.agent.app.message;

/**
 * Same structure as CreateSDRequest, but with a header that carries x5c instead of kid and signer.
 */
public class DeleteSDRequest extends BaseRequest implements IMsgVerify {

	private DeleteSDRequest$Header header;

	public DeleteSDRequest$Header getHeader() {
		return header;
	}

	public void setHeader(DeleteSDRequest$Header header) {
		this.header = header;
	}

	public DeleteSDRequest(String payload, String protect, String signature, DeleteSDRequest$Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	@Override
	public boolean verify() {
		return true;
	}

	/**
	 * Builds a fresh header and sets its package-private tsmid directly.
	 */
	public DeleteSDRequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new DeleteSDRequest$Header();
		header.tsmid=tsmid;
	}

	public DeleteSDRequest() {
	}

}
