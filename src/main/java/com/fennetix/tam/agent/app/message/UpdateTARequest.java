/*
 * Holds an update-TA request: JWS parts passed to BaseRequest's constructor plus a header carrying
 * the TSM id. verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateTARequest extends BaseRequest implements IMsgVerify {
    private Header header;

    @Override
    public boolean verify() {
        return true;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * tsmid is package-private with no accessor, so it is set here directly; kid and signer stay
     * null.
     */
    public UpdateTARequest(String payload, String protect, String signature, String tsmid) {
        super(payload, protect, signature);
        this.header = new Header();
        header.tsmid = tsmid;
    }

    /**
     * Leaves header null until setHeader is called.
     */
    public UpdateTARequest() {
    }

    public static class Header extends AbsMessage {
        private String kid;
        private String signer;

        public Header() {
        }

        String tsmid;
    }
}
