package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_BAD_PARAMETERS when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_BAD_PARAMETERS extends TeeException { public TeeFrameworkException$TEEC_ERROR_BAD_PARAMETERS(String tee_op, int from) {
    super(tee_op, from);
}}
