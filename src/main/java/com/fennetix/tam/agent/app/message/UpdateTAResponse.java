package com.fennetix.tam.agent.app.message;

public class UpdateTAResponse extends ResponseMessage {
    /**
     * Inherits the JWS signature check, so publicKey must be set first.
     */
    @Override
    public boolean verify() {
        return super.verify();
    }
}
