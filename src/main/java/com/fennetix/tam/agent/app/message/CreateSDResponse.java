/*
 * Response type whose verify always returns true.
 */
package com.fennetix.tam.agent.app.message;

public class CreateSDResponse extends ResponseMessage {
	@Override
	public boolean verify() {
		return true;
	}
}
