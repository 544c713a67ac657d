/*
 * Holds the to-be-signed body of an install-TA request: the common header fields inherited from
 * TBSRequestMessage plus the content and the encrypted TA.
 */
package com.fennetix.tam.agent.app.message;

public class InstallTATBSRequest extends TBSRequestMessage implements IMsgVerify {
    private Content content;
    private EncryptedTA encrypted_ta;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public EncryptedTA getEncrypted_ta() {
        return encrypted_ta;
    }

    public void setEncrypted_ta(EncryptedTA encrypted_ta) {
        this.encrypted_ta = encrypted_ta;
    }

    /**
     * Sets every inherited field except ocspdata and icsocspdata, which stay null until their
     * setters are called.
     */
    public InstallTATBSRequest(String ver, String rid, String tid, String tee, String nextdsi, String dsihash, Content content, EncryptedTA encrypted_ta) {
        this.ver = ver;
        this.rid = rid;
        this.tid = tid;
        this.tee = tee;
        this.nextdsi = nextdsi;
        this.dsihash = dsihash;
        this.content = content;
        this.encrypted_ta = encrypted_ta;
    }

    @Override
    public boolean verify() {
        // Accepts every instance without inspecting any field.
        return true;
    }
}
