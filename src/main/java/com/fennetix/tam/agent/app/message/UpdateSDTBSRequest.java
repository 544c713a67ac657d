/*
 * Holds the to-be-signed body of an update-SD request: the common TBS fields plus content, with no
 * encrypted TA.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateSDTBSRequest extends TBSRequestMessage implements IMsgVerify {
    private  Content content;

    /**
     * Leaves ocspdata and icsocspdata null; verify below accepts any instance.
     */
    public UpdateSDTBSRequest(String ver, String rid, String tid, String tee, String nextdsi, String dsihash, Content content)
    {
        this.ver = ver;
        this.rid = rid;
        this.tid = tid;
        this.tee = tee;
        this.nextdsi = nextdsi;
        this.dsihash = dsihash;
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public boolean verify() {
        return true;
    }
}
