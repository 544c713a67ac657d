/*
 * Abstract entry point for managing trusted applications (TAs); both getInstance factories build a
 * TAMAClientImpl bound to an Android context and a ClientProgress, which is the interface of state
 * and result callbacks. Install, update, delete and latest-version calls name a TA by
 * service-provider UUID, token signature and TA UUID, while getTAInfo needs only the two UUIDs.
 * The connect and disconnect methods report success as a boolean.
 */
package com.fennetix.tam.agent.app.API;

import android.content.Context;

import com.fennetix.tam.agent.app.client.TAMAClientImpl;

public abstract class TAMAClient
{
    /**
     * These are instance fields, not static constants, so each client carries its own copy that
     * callers can reassign.
     */
    public String EXTRA_LICENSE_STATUS = "false";
    public String EXTRA_LICENSE_ERROR_CODE = "NOT ACTIVATE LICENSE KEY.";

    public static TAMAClient getInstance(Context context, ClientProgress clientProgress)
    {
        return new TAMAClientImpl(context, clientProgress);
    }

    /**
     * tsmUrl is handed to the implementation as given.
     */
    public static TAMAClient getInstance(Context context, ClientProgress clientProgress, String tsmUrl)
    {
        return new TAMAClientImpl(context, clientProgress, tsmUrl);
    }

    public abstract String getTAMVersion();

    public abstract void InstallTA(String spUuid, String tokenSignature, String taUuid);

    public abstract void UpdateTA(String spUuid, String tokenSignature, String taUuid);

    public abstract void DeleteTA(String spUuid, String tokenSignature, String taUuid);

    public abstract boolean connectTAMAgent();

    public abstract boolean disconnectTAMAgent();

    /**
     * Get the latest version of the target TA.
     */
    public abstract String getLatestTAVersion(String spUuid, String tokenSignature, String taUuid);

    /**
     * Get the information of the target TA.
     */
    public abstract byte[] getTAInfo(String spUuid, String taUuid);

    public abstract String getAttestation(String challenge);
}
