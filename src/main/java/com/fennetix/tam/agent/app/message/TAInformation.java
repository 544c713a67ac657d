/*
 * Holds a TA information message as JWS parts (payload, protect, signature) plus a header, but
 * unlike ResponseMessage it neither parses the parts nor checks the signature: verify always
 * returns true.
 */
package com.fennetix.tam.agent.app.message;

public class TAInformation extends AbsMessage implements IMsgVerify {
    private String payload;
    private String protect;
    private String signature;
    private Header header;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    @Override
    public boolean verify() {
        return true;
    }

    /**
     * Declares only a private signer field, with no accessor in this code.
     */
    public static class Header extends AbsMessage {
        private String signer;
    }
}
