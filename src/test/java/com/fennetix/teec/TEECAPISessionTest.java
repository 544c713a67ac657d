/*
 * Opens a TEEC session on a TA that sendTa placed on the device, runs a command and the TUI calls,
 * and checks that a closed session refuses further calls. A second test checks that an unknown
 * UUID throws TEEC_ERROR_ITEM_NOT_FOUND, with the TEE origin both on the exception and in the
 * ReturnOrigin.
 */
package com.fennetix.teec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennetix.stubs.TeeDevice;
import com.fennetix.tam.agent.message.MessageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TEECAPISessionTest {

    @Test
    public void sessionOnAnInstalledTa() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app is signed before sendTa, so the binary is stored and OpenSession can find it.
        TeeDevice.signApp(app);
        String uuid = "0a1b2c3d4e5f60718293a4b5c6d7e8f9";
        new MessageProcessor(app).processMessage("{\"sendTa\":{\"ta_binary\":\"AAEC\",\"uuid\":\"" + uuid + "\"}}");

        com.fennetix.teec.Context context = new com.fennetix.teec.Context();
        assertEquals(TeeResult.TEEC_SUCCESS, TEECAPI.InitializeContext("session-test", context));
        Session session = new Session();
        ReturnOrigin origin = new ReturnOrigin();
        assertEquals(TeeResult.TEEC_SUCCESS, TEECAPI.OpenSession(context, session, UUID.StringToUUID(uuid),
                TEECAPI.TEEC_LOGIN_PUBLIC, 0, null, origin));

        Operation operation = new Operation();
        // setParamTypes returns true only for accepted types; slot 1 is a temporary memref output.
        assertTrue(operation.setParamTypes(Operation.ParamTypes(Parameter.TEEC_VALUE_INPUT,
                Parameter.TEEC_MEMREF_TEMP_OUTPUT, Parameter.TEEC_NONE, Parameter.TEEC_NONE)));
        assertTrue(operation.setParam(0, new Value()));
        // A MemoryReference matches the memref slot, where a Value would be refused.
        assertTrue(operation.setParam(1, new MemoryReference(16)));
        assertEquals(TeeResult.TEEC_SUCCESS, TEECAPI.InvokeCommand(session, 1, operation, origin));
        assertEquals(TeeResult.TEEC_SUCCESS, TEECAPI.TUIInitialize(session, operation));
        TEECAPI.TUIFinalize(session);
        TEECAPI.CloseSession(session);

        // After CloseSession, both calls throw TEEC_ERROR_BAD_STATE instead of returning a code.
        assertThrows(TeeFrameworkException.TEEC_ERROR_BAD_STATE.class,
                () -> TEECAPI.InvokeCommand(session, 1, operation, null));
        assertThrows(TeeFrameworkException.TEEC_ERROR_BAD_STATE.class,
                () -> TEECAPI.TUIInitialize(session, operation));
        TEECAPI.FinalizeContext(context);
    }

    @Test
    public void openSessionOnAnUnknownTaIsNotFound() throws Exception {
        com.fennetix.teec.Context context = new com.fennetix.teec.Context();
        // The result is ignored here, and no app is signed; only the failed OpenSession is under
        // test.
        TEECAPI.InitializeContext("unknown-ta", context);
        ReturnOrigin origin = new ReturnOrigin();
        TeeFrameworkException.TEEC_ERROR_ITEM_NOT_FOUND e = assertThrows(TeeFrameworkException.TEEC_ERROR_ITEM_NOT_FOUND.class,
                () -> TEECAPI.OpenSession(context, new Session(), UUID.StringToUUID("ffffffffffffffffffffffffffffffff"),
                        TEECAPI.TEEC_LOGIN_PUBLIC, 0, null, origin));
        // The ReturnOrigin passed in is filled in even though the call throws.
        assertEquals(ReturnOrigin.TEEC_ORIGIN_TEE, origin.getOrigin());
        assertEquals(ReturnOrigin.TEEC_ORIGIN_TEE, e.getOrigin());
    }
}
