package com.fennetix.teec;

/**
 * Thrown by ErrorToException for TEEC_ERROR_ITEM_NOT_FOUND when the origin is not the TA.
 */
public class TeeFrameworkException$TEEC_ERROR_ITEM_NOT_FOUND extends TeeException { public TeeFrameworkException$TEEC_ERROR_ITEM_NOT_FOUND(String tee_op, int from) {
    super(tee_op, from);
}}
