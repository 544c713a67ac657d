/*
 * Tests the client's local reads, with no TSM involved. Each test's setUp signs the app and builds
 * a client with no progress callback. The TA is put on the device directly through
 * MessageProcessor. getTAInfo answers only between connectTAMAgent and disconnectTAMAgent.
 * getAttestation gives null even when connected.
 */
package com.fennetix.tam.agent.app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennetix.stubs.TeeDevice;
import com.fennetix.stubs.TsmRequests;
import com.fennetix.tam.agent.app.API.TAMAClient;
import com.fennetix.tam.agent.message.MessageProcessor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TAMAClientAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TAMAClient client;

    @Before
    public void setUp() {
        TeeDevice.signApp(context);
        // The two-argument getInstance with a null callback is enough, since these tests never
        // reach a TSM.
        client = TAMAClient.getInstance(context, null);
    }

    @Test
    public void connectedClientReadsTaInfoUntilDisconnected() throws Exception {
        String ta = "aaaaaaaabbbbccccdddd000000000001";
        MessageProcessor agent = new MessageProcessor(context);
        agent.processMessage(TsmRequests.createSd("sp-info", "sd-info"));
        // The SD from the line above must exist before a TA can be installed into it.
        agent.processMessage(TsmRequests.installTa("sd-info", ta, "3"));
        // Returns null even though the TA is installed, because the client is not yet connected.
        assertNull(client.getTAInfo("sp-info", ta));

        assertTrue(client.connectTAMAgent());
        JSONObject info = new JSONObject(new String(client.getTAInfo("sp-info", ta)));
        assertEquals(ta, info.getString("taid"));
        assertEquals("sp-info", info.getString("spid"));
        assertEquals("3", info.getString("ta_version"));
        // A lookup matches on both the TA id and the SP id; changing either one gives null.
        assertNull(client.getTAInfo("sp-info", "aaaaaaaabbbbccccdddd000000000002"));
        assertNull(client.getTAInfo("sp-other", ta));

        assertTrue(client.disconnectTAMAgent());
        assertNull(client.getTAInfo("sp-info", ta));
    }

    @Test
    public void attestationStaysBehindTheLicenceCheck() {
        client.connectTAMAgent();
        assertNull(client.getAttestation("nonce"));
    }
}
