package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_BAD_FORMAT when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_BAD_FORMAT extends TeeException { public TeeFrameworkException$TEEC_ERROR_BAD_FORMAT(String tee_op, int from) {
    super(tee_op, from);
}}
