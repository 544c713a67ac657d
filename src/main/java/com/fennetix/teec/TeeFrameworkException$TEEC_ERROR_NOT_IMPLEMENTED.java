package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_NOT_IMPLEMENTED when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_NOT_IMPLEMENTED extends TeeException { public TeeFrameworkException$TEEC_ERROR_NOT_IMPLEMENTED(String tee_op, int from) {
    super(tee_op, from);
}}
