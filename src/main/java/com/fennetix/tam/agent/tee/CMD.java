package com.fennetix.tam.agent.tee;

/**
 * Commands sent to the TEE after the package info, as 4 little-endian bytes.
 */
public class CMD {
    public static final int GET_DEVICE_STATE = 1;
    public static final int SD_CREATE = 2;
    public static final int SD_UPDATE = 3;
    public static final int SD_DELETE = 4;
    public static final int TA_GET_INFO = 5;
    public static final int TA_INSTALL = 6;
    public static final int TA_UPDATE = 7;
    public static final int TA_DELETE = 8;
}
