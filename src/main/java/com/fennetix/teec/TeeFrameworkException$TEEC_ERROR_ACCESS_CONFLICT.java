package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_ACCESS_CONFLICT when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_ACCESS_CONFLICT extends TeeException { public TeeFrameworkException$TEEC_ERROR_ACCESS_CONFLICT(String tee_op, int from) {
    super(tee_op, from);
}}
