package com.fennetix.tam.agent.app.message;

/**
 * Same structure as CreateSDRequest, with its own header type.
 */
public class DeleteTARequest extends BaseRequest implements IMsgVerify {
	@Override
	public boolean verify() {
		return true;
	}

	private DeleteTARequest$Header header;

	public DeleteTARequest$Header getHeader() {
		return header;
	}

	public void setHeader(DeleteTARequest$Header header) {
		this.header = header;
	}

	public DeleteTARequest(String payload, String protect, String signature, DeleteTARequest$Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	/**
	 * Builds a fresh header and sets its package-private tsmid directly.
	 */
	public DeleteTARequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new DeleteTARequest$Header();
		header.tsmid=tsmid;
	}

	public DeleteTARequest() {
	}

}
