package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_NO_DATA when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_NO_DATA extends TeeException { public TeeFrameworkException$TEEC_ERROR_NO_DATA(String tee_op, int from) {
    super(tee_op, from);
}}
