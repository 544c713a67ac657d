/*
 * Base of the TEEC_ERROR_* exceptions; the message names the runtime subclass through getClass,
 * and getOrigin returns the origin passed in.
 */
package com.fennetix.teec;

public class TeeException extends Exception {
	private String message;
	private int origin;

	public TeeException(String tee_op, int from) {
		message = "TEE operation (" + tee_op + ") returns " + getClass().getSimpleName();
		origin = from;
	}
	
	@Override
	public String getMessage() {
		return message;
	}
	
	public int getOrigin() {
		return origin;
	}
}
