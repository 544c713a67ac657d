package com.fennetix.tam.agent.app.message;

/**
 * Holds only string constants, each equal to its own name.
 */
public class ClientMessage$TAInfo$Choice {
	public final static String FROM_NET = "FROM_NET";
	public final static String FROM_LOCAL = "FROM_LOCAL";
}
