/*
 * Declares the identity and certificate fields of a TA information body with no constructor or
 * accessors; signercacerts is the only array field. verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

public class TAInformationTBS extends AbsMessage implements IMsgVerify {
    private String taid;
    private String tsmid;
    private String spid;
    private String signercert;
    private String[] signercacerts;
    private String ta_cacert;
    private String tsmcert;
    private String tsmcacerts;
    private String tsm_cacert;
    private String ta_version;

    @Override
    public boolean verify() {
        return true;
    }
}
