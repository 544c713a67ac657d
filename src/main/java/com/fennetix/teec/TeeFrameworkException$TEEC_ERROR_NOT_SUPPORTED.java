package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_NOT_SUPPORTED when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_NOT_SUPPORTED extends TeeException { public TeeFrameworkException$TEEC_ERROR_NOT_SUPPORTED(String tee_op, int from) {
    super(tee_op, from);
}}
