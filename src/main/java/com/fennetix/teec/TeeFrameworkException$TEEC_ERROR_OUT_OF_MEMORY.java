package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_OUT_OF_MEMORY when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_OUT_OF_MEMORY extends TeeException { public TeeFrameworkException$TEEC_ERROR_OUT_OF_MEMORY(String tee_op, int from) {
    super(tee_op, from);
}}
