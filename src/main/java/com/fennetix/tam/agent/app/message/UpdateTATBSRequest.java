/*
 * Holds the to-be-signed body of an update-TA request: the common TBS fields, the content and an
 * UpdateEncryptedTA, where the install body uses an EncryptedTA.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateTATBSRequest extends TBSRequestMessage implements IMsgVerify {
    private Content content;
    private UpdateEncryptedTA encrypted_ta;

    /**
     * Sets every inherited field except ocspdata and icsocspdata, which stay null.
     */
    public UpdateTATBSRequest(String ver, String rid, String tid, String tee, String nextdsi, String dsihash, Content content, UpdateEncryptedTA encrypted_ta) {
        this.ver = ver;
        this.rid = rid;
        this.tid = tid;
        this.tee = tee;
        this.nextdsi = nextdsi;
        this.dsihash = dsihash;
        this.content = content;
        this.encrypted_ta = encrypted_ta;
    }

    /**
     * Leaves every field null, so all values must come from setters.
     */
    public UpdateTATBSRequest() {
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public UpdateEncryptedTA getEncrypted_ta() {
        return encrypted_ta;
    }

    public void setEncrypted_ta(UpdateEncryptedTA encrypted_ta) {
        this.encrypted_ta = encrypted_ta;
    }

    @Override
    public boolean verify() {
        // Accepts every instance without inspecting any field.
        return true;
    }
}
