/*
 * A BaseRequest kind whose verify() always returns true, whatever its fields hold.
 */
package com.fennetix.tam.agent.app.message;

public class GetVerdictRequest extends BaseRequest implements IMsgVerify {
	@Override
	public boolean verify() {
		return true;
	}
}
