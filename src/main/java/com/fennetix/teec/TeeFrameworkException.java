/*
 * Groups one exception class per TEE framework error code, each a plain subclass of TeeException
 * that passes the operation name and origin straight up. TEECAPI.ErrorToException maps a
 * non-success result to the matching class when the origin is not the Trusted Application, so
 * callers can catch one specific error or TeeException as a whole. Because the message comes from
 * getClass().getSimpleName(), the class name itself becomes the error text, e.g. "TEE operation
 * (TEEC_InvokeCommand) returns TEEC_ERROR_BUSY".
 */
package com.fennetix.teec;

/**
 * Holds the TEEC_ERROR_* exception classes. They extend TeeException, not this class.
 */
public class TeeFrameworkException {
    /**
     * Thrown for TeeResult.TEEC_ERROR_ACCESS_CONFLICT (0xFFFF0003); renaming this class, or any
     * sibling, changes the message text that callers see.
     */
    public static class TEEC_ERROR_ACCESS_CONFLICT extends TeeException { public TEEC_ERROR_ACCESS_CONFLICT(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_ACCESS_DENIED extends TeeException { public TEEC_ERROR_ACCESS_DENIED(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_BAD_FORMAT extends TeeException { public TEEC_ERROR_BAD_FORMAT(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_BAD_PARAMETERS extends TeeException { public TEEC_ERROR_BAD_PARAMETERS(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_BAD_STATE extends TeeException { public TEEC_ERROR_BAD_STATE(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_BUSY extends TeeException { public TEEC_ERROR_BUSY(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_CANCEL extends TeeException { public TEEC_ERROR_CANCEL(String tee_op, int from) {
        super(tee_op, from);
    }}

    /**
     * The origin stored with this exception lets a catcher tell which layer reported the failure,
     * for example ReturnOrigin.TEEC_ORIGIN_COMMS.
     */
    public static class TEEC_ERROR_COMMUNICATION extends TeeException { public TEEC_ERROR_COMMUNICATION(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_EXCESS_DATA extends TeeException { public TEEC_ERROR_EXCESS_DATA(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_EXTERNAL_CANCEL extends TeeException { public TEEC_ERROR_EXTERNAL_CANCEL(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_GENERIC extends TeeException { public TEEC_ERROR_GENERIC(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_ITEM_NOT_FOUND extends TeeException { public TEEC_ERROR_ITEM_NOT_FOUND(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_NOT_IMPLEMENTED extends TeeException { public TEEC_ERROR_NOT_IMPLEMENTED(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_NOT_SUPPORTED extends TeeException { public TEEC_ERROR_NOT_SUPPORTED(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_NO_DATA extends TeeException { public TEEC_ERROR_NO_DATA(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_OUT_OF_MEMORY extends TeeException { public TEEC_ERROR_OUT_OF_MEMORY(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_SECURITY extends TeeException { public TEEC_ERROR_SECURITY(String tee_op, int from) {
        super(tee_op, from);
    }}

    /**
     * Raised for TEEC_ERROR_SHORT_BUFFER only when the origin is not the Trusted Application; the
     * same code from a TA becomes a TaException, since ErrorToException checks origin first.
     */
    public static class TEEC_ERROR_SHORT_BUFFER extends TeeException { public TEEC_ERROR_SHORT_BUFFER(String tee_op, int from) {
        super(tee_op, from);
    }}

    /**
     * Maps TEEC_ERROR_TARGET_DEAD, 0xFFFF3024, the one code outside the 0xFFFF0000 to 0xFFFF0011
     * run in TeeResult.
     */
    public static class TEEC_ERROR_TARGET_DEAD extends TeeException { public TEEC_ERROR_TARGET_DEAD(String tee_op, int from) {
        super(tee_op, from);
    }}

    public static class TEEC_ERROR_UNKNOWN extends TeeException { public TEEC_ERROR_UNKNOWN(String tee_op, int from) {
        super(tee_op, from);
    }}
}
