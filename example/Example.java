/*
 * Drives the client library once from start to finish and prints each answer. A local TsmServer's
 * catalogue decides which TA versions the TSM offers. InstallTA, UpdateTA and DeleteTA return at
 * once, and their outcome arrives through the result callback, which adds it to the results queue.
 * Each of those calls is followed by awaitResult, so the next step sees the finished state.
 * Between install and update, the TA is opened through the TEEC API, proving the installed TA can
 * run a command.
 */
import android.content.Context;

import com.fennetix.stubs.TeeDevice;
import com.fennetix.stubs.TsmServer;
import com.fennetix.tam.agent.app.API.ClientProgress;
import com.fennetix.tam.agent.app.API.ClientState;
import com.fennetix.tam.agent.app.API.StatusResult;
import com.fennetix.tam.agent.app.API.TAMAClient;
import com.fennetix.teec.Operation;
import com.fennetix.teec.Parameter;
import com.fennetix.teec.Session;
import com.fennetix.teec.TEECAPI;
import com.fennetix.teec.UUID;
import com.fennetix.teec.Value;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls the library as an app would and prints what each call gives back. Robolectric is the
 * Android host; the TEE and the TSM are the stand-ins from stubs/. Run: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Passed as the first argument of every TA call and of getTAInfo, so all operations here
     * belong to the same SP id.
     */
    private static final String SP = "0123456789abcdef0123456789abcdef";
    private static final String TOKEN = "token-signature";
    /**
     * Thirty-two hex digits, the form UUID.StringToUUID parses. The same string therefore names
     * the TA to the TSM catalogue, to getTAInfo and to OpenSession.
     */
    private static final String TA = "5a3c0f1e2d4b69788796a5b4c3d2e1f0";

    /**
     * Each result callback adds one entry and each awaitResult removes one. An asynchronous call
     * and its wait therefore pair up in order; an unbounded queue means add never blocks the
     * callback.
     */
    private final BlockingQueue<StatusResult> results = new LinkedBlockingQueue<>();

    private static void print(String call, Object value) {
        System.out.println(call + " -> " + value);
    }

    /**
     * The value taken is dropped because the callback already printed it. A timeout only prints a
     * note and lets the run go on, so later output may show the operation unfinished.
     */
    private void awaitResult() throws InterruptedException {
        if (results.poll(60, TimeUnit.SECONDS) == null) {
            System.out.println("  (no result within 60 s)");
        }
    }

    /**
     * getTAInfo gives null for a TA it does not know, so null is passed through and prints as
     * "null". Other bytes are decoded with the platform default charset.
     */
    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes);
    }

    @Test
    public void run() throws Exception {
        // The host's part: a TSM with a small catalogue on this machine, and a signed app.
        TsmServer tsm = new TsmServer(new HashMap<>());
        // The TA must be in the catalogue before InstallTA; an install of a TA missing from it
        // ends in OTA_ERROR.
        tsm.catalogue.put(TA, "1.0");
        Context app = RuntimeEnvironment.getApplication();
        // Signing comes before any TEE work; an unsigned app's requests come back as a fail
        // Status.
        TeeDevice.signApp(app);

        ClientProgress progress = new ClientProgress() {
            @Override
            public void progress(ClientState state) {
                System.out.println("  progress: " + state);
            }

            @Override
            public void result(StatusResult statusResult, String clientCode) {
                System.out.println("  result: " + statusResult + " (" + clientCode + ")");
                results.add(statusResult);
            }
        };
        TAMAClient client = TAMAClient.getInstance(app, progress, tsm.url());
        print("getTAMVersion", client.getTAMVersion());
        // Connecting first matters, because getTAInfo returns null while the client is not
        // connected.
        print("connectTAMAgent", client.connectTAMAgent());
        print("getLatestTAVersion", client.getLatestTAVersion(SP, TOKEN, TA));
        System.out.println("InstallTA");
        client.InstallTA(SP, TOKEN, TA);
        awaitResult();
        print("getTAInfo", text(client.getTAInfo(SP, TA)));

        com.fennetix.teec.Context context = new com.fennetix.teec.Context();
        print("InitializeContext", TEECAPI.InitializeContext("example", context));
        Session session = new Session();
        // Succeeds only because InstallTA put this TA on the device; an unknown UUID throws
        // TEEC_ERROR_ITEM_NOT_FOUND.
        print("OpenSession", TEECAPI.OpenSession(context, session, UUID.StringToUUID(TA),
                TEECAPI.TEEC_LOGIN_PUBLIC, 0, null, null));
        Operation operation = new Operation();
        // Slot 0 takes a value input and the other three slots none, so setParam(0, value) below
        // passes the slot-type check.
        operation.setParamTypes(Operation.ParamTypes(Parameter.TEEC_VALUE_INPUT, Parameter.TEEC_NONE,
                Parameter.TEEC_NONE, Parameter.TEEC_NONE));
        Value value = new Value();
        value.a = 42;
        operation.setParam(0, value);
        // Sends command 1 with a = 42 and no ReturnOrigin to fill in.
        print("InvokeCommand", TEECAPI.InvokeCommand(session, 1, operation, null));
        TEECAPI.CloseSession(session);
        print("CloseSession", "closed");
        TEECAPI.FinalizeContext(context);
        print("FinalizeContext", "finalized");

        // Raising the catalogue to 2.0 gives UpdateTA a newer version to bring in.
        tsm.catalogue.put(TA, "2.0");
        System.out.println("UpdateTA");
        client.UpdateTA(SP, TOKEN, TA);
        awaitResult();
        print("getTAInfo", text(client.getTAInfo(SP, TA)));
        System.out.println("DeleteTA");
        client.DeleteTA(SP, TOKEN, TA);
        awaitResult();
        print("getTAInfo", text(client.getTAInfo(SP, TA)));

        // getAttestation returns null here, as it does right after connecting in the agent test.
        print("getAttestation", client.getAttestation("nonce"));
        print("disconnectTAMAgent", client.disconnectTAMAgent());
        tsm.stop();
    }
}
