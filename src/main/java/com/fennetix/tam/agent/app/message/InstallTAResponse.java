package com.fennetix.tam.agent.app.message;

/**
 * Uses the JWS signature check in ResponseMessage: with publicKey when set, else with the jwk
 * in the protected header.
 */
public class InstallTAResponse extends ResponseMessage{
    @Override
    public boolean verify() {
        return super.verify();
    }
}
