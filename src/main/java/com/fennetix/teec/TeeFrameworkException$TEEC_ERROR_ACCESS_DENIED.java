package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_ACCESS_DENIED when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_ACCESS_DENIED extends TeeException { public TeeFrameworkException$TEEC_ERROR_ACCESS_DENIED(String tee_op, int from) {
    super(tee_op, from);
}}
