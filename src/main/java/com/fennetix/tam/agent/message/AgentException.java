package com.fennetix.tam.agent.message;

import android.os.RemoteException;

/**
 * Exception of the agent.
 */
public class AgentException extends RemoteException {
    /**
     * Construct without a message.
     */
    public AgentException() {
    }

    /**
     * Construct with a specific message.
     *
     * @param msg The message.
     */
    public AgentException(String msg) {
        // Passes the text to RemoteException so callers can read it through getMessage.
        super(msg);
    }
}
