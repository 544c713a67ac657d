package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_SHORT_BUFFER when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_SHORT_BUFFER extends TeeException { public TeeFrameworkException$TEEC_ERROR_SHORT_BUFFER(String tee_op, int from) {
    super(tee_op, from);
}}
