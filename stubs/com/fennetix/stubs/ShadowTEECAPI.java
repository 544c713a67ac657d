/*
 * Stand-in for the TEE vendor's native library tveec_jni: Robolectric shadows of the native
 * methods of TEECAPI and of the native structures of Context, Session and Operation, answered from
 * the TeeDevice stand-in's TA store. It is not the vendor's library.
 */
package com.fennetix.stubs;

import com.fennetix.tam.agent.util.ByteUtil;
import com.fennetix.teec.Context;
import com.fennetix.teec.Operation;
import com.fennetix.teec.ReturnOrigin;
import com.fennetix.teec.Session;
import com.fennetix.teec.TEECAPI;
import com.fennetix.teec.TeeResult;
import com.fennetix.teec.UUID;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Unlike a TEE Client API library, which hands each command to the trusted application and can
 * fill the operation's output parameters, these shadows run no trusted code: any command on a
 * session in TeeDevice's open set succeeds and leaves the Operation untouched.
 */
@Implements(TEECAPI.class)
public class ShadowTEECAPI {
    private static final AtomicLong HANDLES = new AtomicLong();

    @Implementation
    protected static int TEEC_InitializeContext_native(String name, Context context) {
        return TeeResult.TEEC_SUCCESS;
    }

    @Implementation
    protected static void TEEC_FinalizeContext_native(Context context) {
    }

    @Implementation
    protected static int TEEC_OpenSession_native(Context context, Session session, UUID destination,
            int connectionMethod, int connectionData, Operation operation, ReturnOrigin from) {
        // A real client library passes the connection method and data to the TEE for login, but
        // here they and the operation are ignored, and only whether the TA's UUID is in the store
        // decides the result.
        String taid = String.format("%08x%04x%04x", destination.getTimeLow(),
                destination.getTimeMid() & 0xffff, destination.getTimeHiAndVersion() & 0xffff)
                + ByteUtil.toHex(destination.getClockSeqAndNode()).toLowerCase();
        synchronized (TeeDevice.DEVICE) {
            if (!TeeDevice.DEVICE.store.containsKey(taid)) {
                return fail(from, TeeResult.TEEC_ERROR_ITEM_NOT_FOUND, ReturnOrigin.TEEC_ORIGIN_TEE);
            }
            TeeDevice.DEVICE.openSessions.add(session);
        }
        return TeeResult.TEEC_SUCCESS;
    }

    @Implementation
    protected static void TEEC_CloseSession_native(Session session) {
        synchronized (TeeDevice.DEVICE) {
            TeeDevice.DEVICE.openSessions.remove(session);
        }
    }

    @Implementation
    protected static int TEEC_InvokeCommand_native(Session session, int commandID, Operation operation,
            ReturnOrigin from) {
        return isOpen(session) ? TeeResult.TEEC_SUCCESS
                : fail(from, TeeResult.TEEC_ERROR_BAD_STATE, ReturnOrigin.TEEC_ORIGIN_API);
    }

    @Implementation
    protected static int TEEC_TUIInitialize_native(Session session, Operation operation) {
        return isOpen(session) ? TeeResult.TEEC_SUCCESS : TeeResult.TEEC_ERROR_BAD_STATE;
    }

    @Implementation
    protected static void TEEC_TUIFinalize_native(Session session) {
    }

    private static boolean isOpen(Session session) {
        synchronized (TeeDevice.DEVICE) {
            return TeeDevice.DEVICE.openSessions.contains(session);
        }
    }

    private static int fail(ReturnOrigin from, int code, int origin) {
        ReflectionHelpers.setField(from, "mReturnOrigin", origin);
        return code;
    }

    /** The native structure behind a Context, Session or Operation: a handle in mNative, 0 once freed. */
    private static boolean setHandle(Object realObject, long handle) {
        ReflectionHelpers.setField(realObject, "mNative", handle);
        return true;
    }

    @Implements(Context.class)
    public static class ShadowContext {
        @RealObject
        private Context realObject;

        @Implementation
        protected boolean initNativeStructure() {
            return setHandle(realObject, HANDLES.incrementAndGet());
        }

        @Implementation
        protected boolean finalizeNativeStructure() {
            return setHandle(realObject, 0);
        }
    }

    @Implements(Session.class)
    public static class ShadowSession {
        @RealObject
        private Session realObject;

        @Implementation
        protected boolean initNativeStructure() {
            return setHandle(realObject, HANDLES.incrementAndGet());
        }

        @Implementation
        protected boolean finalizeNativeStructure() {
            return setHandle(realObject, 0);
        }
    }

    @Implements(Operation.class)
    public static class ShadowOperation {
        @RealObject
        private Operation realObject;

        @Implementation
        protected boolean initNativeStructure() {
            return setHandle(realObject, HANDLES.incrementAndGet());
        }

        @Implementation
        protected boolean finalizeNativeStructure() {
            return setHandle(realObject, 0);
        }
    }
}
