package com.fennetix.teec;

/**
 * Static wrappers over native TEE Client calls; each turns a failing result code into an exception
 * via ErrorToException.
 */
public class TEECAPI {
    /**
     * Login methods a client can specify for Client Identity when opening a Session.
     */
    public final static int TEEC_LOGIN_PUBLIC = 0x00000000;
    public final static int TEEC_LOGIN_USER = 0x00000001;
    public final static int TEEC_LOGIN_GROUP = 0x00000002;
    public final static int TEEC_LOGIN_APPLICATION = 0x00000004;
    public final static int TEEC_LOGIN_USER_APPLICATION = 0x00000005;
    public final static int TEEC_LOGIN_GROUP_APPLICATION = 0x00000006;
    
    static {        
        System.loadLibrary("tveec_jni");
    }
    
    private static native int TEEC_InitializeContext_native(String name, Context mContext);
    private static native void TEEC_FinalizeContext_native(Context context);
    private static native int TEEC_OpenSession_native(Context context, Session session, 
                UUID destination, int connectionMethod, int connectionData,
                Operation operation, ReturnOrigin from);
    private static native void TEEC_CloseSession_native(Session session);
    private static native int TEEC_InvokeCommand_native(Session mSession, int commandID,
                Operation operation, ReturnOrigin from);
    private static native int TEEC_TUIInitialize_native(Session mSession, Operation operation);
    private static native void TEEC_TUIFinalize_native(Session mSession);
    
    /**
     * This API will help a user initialize a new context for use with a TEE.
     * Framework errors are thrown as a TeeException with API origin; TA errors
     * are ignored.
     *  
     * @param name
     *            - the name of the context
     * @param context
     *            - the context to initialize
     * @return the result code
     * @throws TeeException
     */
    public static int InitializeContext(String name, Context context) throws TeeException {            
        // The result code is returned as well as checked.
        int ret = TEEC_InitializeContext_native(name, context);
        try {
            // The origin is fixed to API, so ErrorToException cannot throw TaException here. The
            // catch only meets the checked-exception declaration.
            ErrorToException(ret, ReturnOrigin.TEEC_ORIGIN_API, "TEEC_InitializeContext");
        } catch (TeeException e) {
            throw e;
        } catch (TaException e) {
            //keep silent;
        }
        return ret;
    }
    
    /**
     * This API will help a user destroy a context and release all related resources.
     * 
     * @param context
     *            - the context to finalize
     */
    public static void FinalizeContext(Context context) {
        TEEC_FinalizeContext_native(context);
    }
    
    /**
     * This API will help a user open a new Session with a TA.
     * 
     * @param context
     *            - the context in which the session is opened
     * @param session
     *            - the session to open
     * @param destination
     *            - the UUID of the destination TA to connect to
     * @param connectionMethod
     *            - identification of the connection method
     * @param connectionData
     *            - additional connection data
     * @param operation
     *            - an operation carrying the parameters
     * @param origin
     *            - receives the error origin; may be null
     * @return TEEC_SUCCESS in case of success
     * @throws TeeException, TaException
     */
    public static int OpenSession(Context context, Session session, UUID destination,
            int connectionMethod, int connectionData, Operation operation, ReturnOrigin origin)
            throws TeeException, TaException {
        ReturnOrigin _origin = origin;
        // A throwaway ReturnOrigin keeps getOrigin below from failing on null. Its value is then
        // not visible to the caller.
        if (origin == null)
            _origin = new ReturnOrigin();
        int ret = TEEC_OpenSession_native(context, session, destination, connectionMethod,
                connectionData, operation, _origin);
        try {
            // The origin comes from the native call, so a failure from the TA becomes TaException.
            ErrorToException(ret, _origin.getOrigin(), "TEEC_OpenSession");
        } catch (TeeException e) {
            throw e;
        } catch (TaException e) {
            throw e;
        }
        return ret;
    }

    /**
     * This API will help a user close a Session with a Trusted Application.
     * 
     * @param session the session to close
     */
    public static void CloseSession(Session session) {
        TEEC_CloseSession_native(session);
    }
    
    /**
     * This API will help a user command a TA to execute a specified
     * function with operational parameters.
     * 
     * @param session
     * @param commandID
     * @param operation
     * @param origin
     *            - receives the error origin; may be null
     * @return TEEC_SUCCESS if it works
     * @throws TeeException, TaException
     */
    public static int InvokeCommand(Session session, int commandID, Operation operation, ReturnOrigin origin)
            throws TeeException, TaException {
        ReturnOrigin _origin = origin;
        // Same null handling as OpenSession.
        if (origin == null)
            _origin = new ReturnOrigin();
        int ret = TEEC_InvokeCommand_native(session, commandID, operation, _origin);
        try {
            ErrorToException(ret, _origin.getOrigin(), "TEEC_InvokeCommand");
        } catch (TeeException e) {
            throw e;
        } catch (TaException e) {
            throw e;
        }
        return ret;
    }
    
    /**
     * This API will help a user initialize the trusted UI for a session.
     * 
     * @param session
     * @param operation
     * @return TEEC_SUCCESS if it works
     * @throws TeeException, TaException
     */
    public static int TUIInitialize(Session session, Operation operation)
            throws TeeException, TaException {
        int ret = TEEC_TUIInitialize_native(session, operation);
        try {
            // With a fixed API origin, failures here never become TaException, despite the throws
            // clause.
            ErrorToException(ret, ReturnOrigin.TEEC_ORIGIN_API, "TEEC_TUIInitialize");
        } catch (TeeException e) {
            throw e;
        } catch (TaException e) {
            throw e;
        }
        return ret;
    }
    
    /**
     * This API will help a user finalize the trusted UI for a session.
     * 
     * @param session the session whose trusted UI is finalized
     */
    public static void TUIFinalize(Session session) {
        TEEC_TUIFinalize_native(session);
    }
    
    /**
     * Returns normally on TEEC_SUCCESS and on any code not listed below, so callers must still
     * check the returned code. Otherwise it throws TaException when origin is
     * TEEC_ORIGIN_TRUSTED_APP, else the TeeException subclass named after the code.
     */
    public static void ErrorToException(int ret, int origin, String tee_op) throws TaException,
            TeeException {
        /* No errors setting and no exceptions throwing */
        if (ret == TeeResult.TEEC_SUCCESS)
            return;
        /* Check if this is an error from Trusted Application */
        if (origin == ReturnOrigin.TEEC_ORIGIN_TRUSTED_APP)
            throw new TaException(tee_op, ret);
        // The TA origin is tested first, so a TA returning TEEC_ERROR_BUSY gets TaException, not
        // the framework class.
        switch (ret) {
            case TeeResult.TEEC_ERROR_ACCESS_CONFLICT:
                throw new TeeFrameworkException.TEEC_ERROR_ACCESS_CONFLICT(tee_op, origin);
            case TeeResult.TEEC_ERROR_ACCESS_DENIED:
                throw new TeeFrameworkException.TEEC_ERROR_ACCESS_DENIED(tee_op, origin);
            case TeeResult.TEEC_ERROR_BAD_FORMAT:
                throw new TeeFrameworkException.TEEC_ERROR_BAD_FORMAT(tee_op, origin);
            case TeeResult.TEEC_ERROR_BAD_PARAMETERS:
                throw new TeeFrameworkException.TEEC_ERROR_BAD_PARAMETERS(tee_op, origin);
            case TeeResult.TEEC_ERROR_BAD_STATE:
                throw new TeeFrameworkException.TEEC_ERROR_BAD_STATE(tee_op, origin);
            case TeeResult.TEEC_ERROR_BUSY:
                throw new TeeFrameworkException.TEEC_ERROR_BUSY(tee_op, origin);
            case TeeResult.TEEC_ERROR_CANCEL:
                throw new TeeFrameworkException.TEEC_ERROR_CANCEL(tee_op, origin);
            case TeeResult.TEEC_ERROR_COMMUNICATION:
                throw new TeeFrameworkException.TEEC_ERROR_COMMUNICATION(tee_op, origin);
            case TeeResult.TEEC_ERROR_EXCESS_DATA:
                throw new TeeFrameworkException.TEEC_ERROR_EXCESS_DATA(tee_op, origin);
            case TeeResult.TEEC_ERROR_EXTERNAL_CANCEL:
                throw new TeeFrameworkException.TEEC_ERROR_EXTERNAL_CANCEL(tee_op, origin);
            case TeeResult.TEEC_ERROR_GENERIC:
                throw new TeeFrameworkException.TEEC_ERROR_GENERIC(tee_op, origin);
            case TeeResult.TEEC_ERROR_ITEM_NOT_FOUND:
                throw new TeeFrameworkException.TEEC_ERROR_ITEM_NOT_FOUND(tee_op, origin);
            case TeeResult.TEEC_ERROR_NOT_IMPLEMENTED:
                throw new TeeFrameworkException.TEEC_ERROR_NOT_IMPLEMENTED(tee_op, origin);
            case TeeResult.TEEC_ERROR_NOT_SUPPORTED:
                throw new TeeFrameworkException.TEEC_ERROR_NOT_SUPPORTED(tee_op, origin);
            case TeeResult.TEEC_ERROR_NO_DATA:
                throw new TeeFrameworkException.TEEC_ERROR_NO_DATA(tee_op, origin);
            case TeeResult.TEEC_ERROR_OUT_OF_MEMORY:
                throw new TeeFrameworkException.TEEC_ERROR_OUT_OF_MEMORY(tee_op, origin);
            case TeeResult.TEEC_ERROR_SECURITY:
                throw new TeeFrameworkException.TEEC_ERROR_SECURITY(tee_op, origin);
            case TeeResult.TEEC_ERROR_SHORT_BUFFER:
                throw new TeeFrameworkException.TEEC_ERROR_SHORT_BUFFER(tee_op, origin);
            case TeeResult.TEEC_ERROR_TARGET_DEAD:
                throw new TeeFrameworkException.TEEC_ERROR_TARGET_DEAD(tee_op, origin);
        }
        /* Undefined error code, would not throw exception here */
        return;
    }
}
