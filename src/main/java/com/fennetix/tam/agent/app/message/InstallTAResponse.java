package com.fennetix.tam.agent.app.message;

/**
 * Uses the JWS signature check in ResponseMessage, so publicKey must be set before verify.
 */
public class InstallTAResponse extends ResponseMessage{
    @Override
    public boolean verify() {
        return super.verify();
    }
}
