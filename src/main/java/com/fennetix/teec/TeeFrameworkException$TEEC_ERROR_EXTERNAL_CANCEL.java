package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_EXTERNAL_CANCEL when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_EXTERNAL_CANCEL extends TeeException { public TeeFrameworkException$TEEC_ERROR_EXTERNAL_CANCEL(String tee_op, int from) {
    super(tee_op, from);
}}
