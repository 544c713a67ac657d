package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_SECURITY when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_SECURITY extends TeeException { public TeeFrameworkException$TEEC_ERROR_SECURITY(String tee_op, int from) {
    super(tee_op, from);
}}
