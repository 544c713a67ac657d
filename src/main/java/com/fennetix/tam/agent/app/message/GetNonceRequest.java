/*
 * Adds nothing to BaseRequest and has only the default no-argument constructor.
 */
package com.fennetix.tam.agent.app.message;

public class GetNonceRequest extends BaseRequest {
}
