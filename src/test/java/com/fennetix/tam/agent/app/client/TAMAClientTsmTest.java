/*
 * Runs each client TSM operation against a local TsmServer started in setUp and stopped in
 * tearDown. The server's catalogue says which TA versions exist. Progress states and results both
 * go into the one events queue, so their order of arrival is kept. callbacks() takes one
 * operation's events up to its StatusResult, and each asynchronous call is followed by exactly one
 * callbacks(). setUp connects the client, so version() can read TA info. Each test uses its own SP
 * and TA ids.
 */
package com.fennetix.tam.agent.app.client;

import static com.fennetix.tam.agent.app.API.ClientState.OTA_CONNECTING_TSM;
import static com.fennetix.tam.agent.app.API.ClientState.OTA_FINISHED_PROVISIONING;
import static com.fennetix.tam.agent.app.API.ClientState.OTA_NETWORK_ERROR;
import static com.fennetix.tam.agent.app.API.StatusResult.OTA_ERROR;
import static com.fennetix.tam.agent.app.API.StatusResult.SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennetix.stubs.TeeDevice;
import com.fennetix.stubs.TsmRequests;
import com.fennetix.stubs.TsmServer;
import com.fennetix.tam.agent.app.API.ClientProgress;
import com.fennetix.tam.agent.app.API.ClientState;
import com.fennetix.tam.agent.app.API.StatusResult;
import com.fennetix.tam.agent.app.API.TAMAClient;
import com.fennetix.tam.agent.app.message.InstallTAResponse;
import com.fennetix.tam.agent.message.MessageProcessor;
import com.fennetix.tam.agent.tee.ErrorCode;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TAMAClientTsmTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single queue holds both ClientState and StatusResult entries, so tests can compare the
     * exact sequence.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final ClientProgress progress = new ClientProgress() {
        @Override
        public void progress(ClientState state) {
            events.add(state);
        }

        @Override
        public void result(StatusResult statusResult, String clientCode) {
            events.add(statusResult);
        }
    };
    private TsmServer tsm;
    private TAMAClient client;

    @Before
    public void setUp() throws Exception {
        TeeDevice.signApp(context);
        tsm = new TsmServer(new HashMap<>());
        client = TAMAClient.getInstance(context, progress, tsm.url());
        // Without this, getTAInfo returns null and version() fails when it builds the String.
        client.connectTAMAgent();
    }

    @After
    public void tearDown() {
        tsm.stop();
    }

    /** The callbacks of one operation, up to its result; they come from the client's worker thread. */
    private List<Object> callbacks() throws InterruptedException {
        List<Object> seen = new ArrayList<>();
        // Loops while the list is empty or its last entry is not a StatusResult. For example,
        // CONNECTING_TSM, FINISHED_PROVISIONING, SUCCESS stops after the third event.
        while (seen.isEmpty() || !(seen.get(seen.size() - 1) instanceof StatusResult)) {
            Object event = events.poll(30, TimeUnit.SECONDS);
            // poll gives null after 30 s. The test then fails, listing the events seen so far.
            assertTrue("no result in time: " + seen, event != null);
            seen.add(event);
        }
        return seen;
    }

    private String version(String sp, String ta) throws Exception {
        // Needs an installed TA, since a null from getTAInfo would throw in new String.
        return new JSONObject(new String(client.getTAInfo(sp, ta))).getString("ta_version");
    }

    @Test
    public void tamVersionIsTheTsmAbout() {
        assertEquals(TsmServer.ABOUT, client.getTAMVersion());
    }

    @Test
    public void latestTaVersionComesFromTheTsm() {
        tsm.catalogue.put("10000000000000000000000000000001", "4");
        assertEquals("4", client.getLatestTAVersion("sp-latest", "token", "10000000000000000000000000000001"));
        // A TA absent from the catalogue gives null rather than a version.
        assertNull(client.getLatestTAVersion("sp-latest", "token", "10000000000000000000000000000002"));
    }

    @Test
    public void installTaCreatesTheSdAndInstallsTheTa() throws Exception {
        String ta = "20000000000000000000000000000001";
        tsm.catalogue.put(ta, "1");
        client.InstallTA("sp-install", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, SUCCESS), callbacks());
        assertEquals("1", version("sp-install", ta));
    }

    @Test
    public void updateTaBringsTheTsmVersion() throws Exception {
        String ta = "30000000000000000000000000000001";
        tsm.catalogue.put(ta, "1");
        client.InstallTA("sp-update", "token", ta);
        callbacks();
        // The catalogue is raised between install and update, so the update has version "2" to
        // fetch.
        tsm.catalogue.put(ta, "2");
        client.UpdateTA("sp-update", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, SUCCESS), callbacks());
        assertEquals("2", version("sp-update", ta));
    }

    @Test
    public void deleteTaRemovesTheTaAndItsEmptySd() throws Exception {
        String ta = "40000000000000000000000000000001";
        tsm.catalogue.put(ta, "1");
        client.InstallTA("sp-delete", "token", ta);
        callbacks();
        client.DeleteTA("sp-delete", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, SUCCESS), callbacks());
        // getTAInfo gives null once the TA is gone.
        assertNull(client.getTAInfo("sp-delete", ta));
        MessageProcessor agent = new MessageProcessor(context);
        // The local deleteTa removed the binary, and the TSM's DeleteSD the empty SD.
        assertEquals(String.valueOf(ErrorCode.ERR_TA_NOT_FOUND.code()),
                agent.processMessage("{\"deleteTa\":{\"uuid\":\"" + ta + "\"}}"));
        // The SD name no longer appears anywhere in the device-state reply.
        assertFalse(agent.processMessage(TsmRequests.getDeviceState()).contains("sd-sp-delete"));
    }

    @Test
    public void failuresEndInOtaError() throws Exception {
        String ta = "50000000000000000000000000000001";
        // The TA is not yet in the catalogue, so the install reaches FINISHED_PROVISIONING and
        // then ends in OTA_ERROR.
        client.InstallTA("sp-fail", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, OTA_ERROR), callbacks());
        tsm.catalogue.put(ta, "1");
        // The catalogue now lists the TA, but it was never installed, so the delete still fails.
        client.DeleteTA("sp-fail", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, OTA_ERROR), callbacks());
        // An empty token also ends in OTA_ERROR.
        client.InstallTA("sp-fail", "", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, OTA_ERROR), callbacks());
        // The TEE refuses a second install of the same TA.
        client.InstallTA("sp-fail", "token", ta);
        // Entry 2 is the result after the two progress states.
        assertEquals(SUCCESS, callbacks().get(2));
        client.InstallTA("sp-fail", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_FINISHED_PROVISIONING, OTA_ERROR), callbacks());

        tsm.stop();
        // With the server stopped, OTA_NETWORK_ERROR takes the place of FINISHED_PROVISIONING.
        client.InstallTA("sp-fail", "token", ta);
        assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_NETWORK_ERROR, OTA_ERROR), callbacks());
        // A TSM that takes the connection and never answers times out as a network error.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A second client, built for another URL, shares the same progress object, so its
            // events land in the same queue.
            TAMAClient.getInstance(context, progress, "http://127.0.0.1:" + stalled.getLocalPort() + "/tsm")
                    .InstallTA("sp-fail", "token", ta);
            assertEquals(Arrays.asList(OTA_CONNECTING_TSM, OTA_NETWORK_ERROR, OTA_ERROR), callbacks());
        }
    }

    @Test
    public void verifyRefusesAChangedPayload() throws Exception {
        new MessageProcessor(context).processMessage(TsmRequests.createSd("sp-verify", "sd-verify"));
        String reply = new MessageProcessor(context).processMessage(
                TsmRequests.installTa("sd-verify", "60000000000000000000000000000001", "1"));
        JSONObject jws = new JSONObject(reply).getJSONObject("InstallTAResponse");
        assertTrue(new Gson().fromJson(jws.toString(), InstallTAResponse.class).verify());
        // Replaces the payload with a different base64url body, without padding, and leaves the
        // signature as it was.
        jws.put("payload", Base64.getUrlEncoder().withoutPadding().encodeToString(
                "{\"InstallTATBSResponse\":{\"status\":\"pass\"}}".getBytes()));
        // verify is false once the payload no longer matches the signature.
        assertFalse(new Gson().fromJson(jws.toString(), InstallTAResponse.class).verify());
    }
}
