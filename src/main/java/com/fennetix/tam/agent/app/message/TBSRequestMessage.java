/*
 * Base for the to-be-signed request bodies: the install and update TBS requests assign ver, rid,
 * tid, tee, nextdsi and dsihash directly in their constructors, since the fields are protected. It
 * declares no constructor, so the implicit no-argument one runs before each subclass constructor.
 */
package com.fennetix.tam.agent.app.message;

public class TBSRequestMessage extends AbsMessage {
    protected String ver;
    protected String rid;
    protected String tid;
    /**
     * None of the TBS subclass constructors set ocspdata or icsocspdata; both stay null until
     * setOcspdata or setIcsocspdata is called.
     */
    protected String ocspdata;
    protected String icsocspdata;
    protected String tee;
    protected String nextdsi;
    protected String dsihash;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getOcspdata() {
        return ocspdata;
    }

    public void setOcspdata(String ocspdata) {
        this.ocspdata = ocspdata;
    }

    public String getIcsocspdata() {
        return icsocspdata;
    }

    public void setIcsocspdata(String icsocspdata) {
        this.icsocspdata = icsocspdata;
    }

    public String getNextdsi() {
        return nextdsi;
    }

    public void setNextdsi(String nextdsi) {
        this.nextdsi = nextdsi;
    }

    public String getDsihash() {
        return dsihash;
    }

    public void setDsihash(String dsihash) {
        this.dsihash = dsihash;
    }

    public String getTee() {
        return tee;
    }

    public void setTee(String tee) {
        this.tee = tee;
    }
}
