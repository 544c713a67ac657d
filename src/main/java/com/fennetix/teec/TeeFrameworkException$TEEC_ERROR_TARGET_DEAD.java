package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_TARGET_DEAD when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_TARGET_DEAD extends TeeException { public TeeFrameworkException$TEEC_ERROR_TARGET_DEAD(String tee_op, int from) {
    super(tee_op, from);
}}
