package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_BAD_STATE when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_BAD_STATE extends TeeException { public TeeFrameworkException$TEEC_ERROR_BAD_STATE(String tee_op, int from) {
    super(tee_op, from);
}}
