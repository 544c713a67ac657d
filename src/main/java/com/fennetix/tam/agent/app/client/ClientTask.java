/*
 * Holds one queued request: the operation name plus the SP UUID, token signature and TA UUID that
 * executeTask sends to the TSM.
 */
package com.fennetix.tam.agent.app.client;

class ClientTask {

    public String spUuid;
    public String tokenSignature;
    public String taUuid;
    public String operation;

    public ClientTask(String operation, String spUuid, String tokenSignature, String taUuid) {
        this.operation = operation;
        this.tokenSignature = tokenSignature;
        this.spUuid = spUuid;
        this.taUuid = taUuid;
    }
}
