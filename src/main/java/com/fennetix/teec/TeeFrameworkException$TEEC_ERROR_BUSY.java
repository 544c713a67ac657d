package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_BUSY when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_BUSY extends TeeException { public TeeFrameworkException$TEEC_ERROR_BUSY(String tee_op, int from) {
    super(tee_op, from);
}}
