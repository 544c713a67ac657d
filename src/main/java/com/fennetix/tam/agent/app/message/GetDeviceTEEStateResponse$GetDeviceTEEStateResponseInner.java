package com.fennetix.tam.agent.app.message;

/**
 * Adds nothing to ResponseMessage.
 */
public class GetDeviceTEEStateResponse$GetDeviceTEEStateResponseInner extends ResponseMessage {

}
