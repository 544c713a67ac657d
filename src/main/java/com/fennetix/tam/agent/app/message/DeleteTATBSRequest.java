/*
 * TBS request that fills the fields inherited from TBSRequestMessage and adds one Content.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteTATBSRequest extends TBSRequestMessage implements IMsgVerify {

	@Override
	public boolean verify() {
		return true;
	}

	private Content content;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}
	public DeleteTATBSRequest(String ver, String rid, String tid, String tee, String nextdsi, String dsihash,
			Content content) {
		// Fields are assigned directly after the no-argument super constructor.
		super();
		this.ver = ver;
		this.rid = rid;
		this.tid = tid;
		this.tee = tee;
		this.nextdsi = nextdsi;
		this.dsihash = dsihash;
		this.content = content;
	}
}
