package com.fennetix.teec;

/**
 * Built like the other codes: its message comes from the class name, and it keeps the given
 * origin.
 */
public class TeeFrameworkException$TEEC_ERROR_UNKNOWN extends TeeException { public TeeFrameworkException$TEEC_ERROR_UNKNOWN(String tee_op, int from) {
    super(tee_op, from);
}}
