package com.fennetix.tam.agent.app.message;

/**
 * Same structure as CreateSDRequest, with its own header type.
 */
public class InstallTARequest extends BaseRequest implements IMsgVerify {
	private InstallTARequest$Header header;

	public InstallTARequest$Header getHeader() {
		return header;
	}

	public void setHeader(InstallTARequest$Header header) {
		this.header = header;
	}

	public InstallTARequest(String payload, String protect, String signature, InstallTARequest$Header header) {
		super(payload, protect, signature);
		this.header = header;
	}

	public InstallTARequest() {
		super();

	}

	/**
	 * Builds a fresh header and sets its package-private tsmid directly.
	 */
	public InstallTARequest(String payload, String protect, String signature, String tsmid) {
		super(payload, protect, signature);
		this.header=new InstallTARequest$Header();
		header.tsmid=tsmid;
	}

	@Override
	public boolean verify() {
		return true;
	}
}
