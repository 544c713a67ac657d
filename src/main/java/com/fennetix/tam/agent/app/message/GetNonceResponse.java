package com.fennetix.tam.agent.app.message;

/**
 * Inherits the JWS signature check of ResponseMessage.
 */
public class GetNonceResponse extends ResponseMessage {
}
