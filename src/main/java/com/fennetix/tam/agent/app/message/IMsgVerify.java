/*
 * Single check that message classes implement to report whether they are acceptable.
 */
package com.fennetix.tam.agent.app.message;

public interface IMsgVerify {
	public  boolean verify();
}
