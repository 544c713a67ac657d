/*
 * Callbacks for reporting a ClientState as work proceeds, and a StatusResult together with a
 * client code.
 */
package com.fennetix.tam.agent.app.API;

public interface ClientProgress
{
    void progress(ClientState state);
    void result(StatusResult statusResult, String clientCode);
}
