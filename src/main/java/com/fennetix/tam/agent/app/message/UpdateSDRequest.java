/*
 * Holds an update-SD request: the JWS parts inherited from BaseRequest plus a header carrying the
 * TSM id. The four-argument constructor fills both; the empty one leaves the header null until
 * setHeader is called. verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateSDRequest extends BaseRequest implements IMsgVerify {

    private Header header;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Assigns the inherited payload, protect and signature fields directly rather than through a
     * super constructor; kid and signer in the new header stay null.
     */
    public UpdateSDRequest(String payload, String protect, String signature, String tsmid) {
        this.payload = payload;
        this.protect = protect;
        this.signature = signature;

        header = new Header();
        header.tsmid = tsmid;
    }

    public UpdateSDRequest() {
    }

    @Override
    public boolean verify() {
        return true;
    }

    /**
     * tsmid is package-private, so the outer constructor sets it directly; kid and signer have no
     * accessors.
     */
    public static class Header extends AbsMessage {
        public Header() {
        }

        private String kid;
        private String signer;
        String tsmid;

        public String getTsmid() {
            return tsmid;
        }

        public void setTsmid(String tsmid) {
            this.tsmid = tsmid;
        }
    }
}
