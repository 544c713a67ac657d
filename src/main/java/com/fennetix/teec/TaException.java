/*
 * Carries an error code that a Trusted Application returned: getStatus gives it raw, and the
 * message shows it as eight hex digits, e.g. 0000001F.
 */
package com.fennetix.teec;

public class TaException extends Exception {
	private String message;
	private int status;

	public TaException(String tee_op, int ta_error) {
		String ta_error_str = String.format("%08X", ta_error);
		message = "TEE operation (" + tee_op + ") returns TA error: " + ta_error_str;
		status = ta_error;
	}
		
	@Override
	public String getMessage() {
		return message;
	}
	
	public int getStatus() {
		return status;
	}
}
