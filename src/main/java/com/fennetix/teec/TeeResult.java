/*
 * Result codes returned by the native TEEC calls; TEEC_SUCCESS means no error, and each other
 * constant selects a TeeFrameworkException subclass in TEECAPI.ErrorToException unless the origin
 * is the Trusted Application.
 */
package com.fennetix.teec;

public class TeeResult {
    public static final int TEEC_SUCCESS = 0x00000000;
    /**
     * Error codes start at 0xFFFF0000; as Java ints they are negative, e.g. 0xFFFF0000 is -65536,
     * so ret < 0 holds for every error here.
     */
    public static final int TEEC_ERROR_GENERIC = 0xFFFF0000;
    public static final int TEEC_ERROR_ACCESS_DENIED = 0xFFFF0001;
    public static final int TEEC_ERROR_CANCEL = 0xFFFF0002;
    public static final int TEEC_ERROR_ACCESS_CONFLICT = 0xFFFF0003;
    public static final int TEEC_ERROR_EXCESS_DATA = 0xFFFF0004;
    public static final int TEEC_ERROR_BAD_FORMAT = 0xFFFF0005;
    public static final int TEEC_ERROR_BAD_PARAMETERS = 0xFFFF0006;
    public static final int TEEC_ERROR_BAD_STATE = 0xFFFF0007;
    public static final int TEEC_ERROR_ITEM_NOT_FOUND = 0xFFFF0008;
    public static final int TEEC_ERROR_NOT_IMPLEMENTED = 0xFFFF0009;
    public static final int TEEC_ERROR_NOT_SUPPORTED = 0xFFFF000A;
    public static final int TEEC_ERROR_NO_DATA = 0xFFFF000B;
    public static final int TEEC_ERROR_OUT_OF_MEMORY = 0xFFFF000C;
    public static final int TEEC_ERROR_BUSY = 0xFFFF000D;
    public static final int TEEC_ERROR_COMMUNICATION = 0xFFFF000E;
    public static final int TEEC_ERROR_SECURITY = 0xFFFF000F;
    public static final int TEEC_ERROR_SHORT_BUFFER = 0xFFFF0010;
    public static final int TEEC_ERROR_EXTERNAL_CANCEL = 0xFFFF0011;
    /**
     * Breaks the sequence: it is 0xFFFF3024, not the next value 0xFFFF0012.
     */
    public static final int TEEC_ERROR_TARGET_DEAD = 0xFFFF3024;
}
