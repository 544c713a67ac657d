/*
 * Carries an SP identifier and a TA identifier, set by the constructor or the setters; verify
 * accepts it without checking either field.
 */
package com.fennetix.tam.agent.app.message;

public class TAInfoReq extends AbsMessage implements IMsgVerify {
    private String spid;
    private String taid;

    public TAInfoReq(String spid, String taid) {
        this.spid = spid;
        this.taid = taid;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getTaid() {
        return taid;
    }

    public void setTaid(String taid) {
        this.taid = taid;
    }

    @Override
    public boolean verify() {
        return true;
    }
}
