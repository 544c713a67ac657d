package com.fennetix.tam.agent.app.message;

public class UpdateSDResponse extends ResponseMessage {

    /**
     * Inherits the JWS signature check: with publicKey when set, else with the protected header's
     * jwk.
     */
    @Override
    public boolean verify() {
        return super.verify();
    }
}
