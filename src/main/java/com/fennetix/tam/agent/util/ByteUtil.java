/*
 * Byte helpers for uppercase hex text and the little-endian int encoding used when framing
 * messages.
 */
package com.fennetix.tam.agent.util;

public class ByteUtil {
    protected static final char[] HEX_DIGITS =
            "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two digits, high nibble first. The & 0xFF keeps negative bytes inside the
     * 16-entry table.
     */
    public static String toHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int code = (bytes[i]) & 0xFF;
            buf[i * 2] = HEX_DIGITS[code >>> 4];
            buf[i * 2 + 1] = HEX_DIGITS[code & 0xF];
        }
        return new String(buf);
    }

    /**
     * Writes the lowest byte first, so 283 (0x11B) becomes 1B 01 00 00. The buffer must have four
     * bytes free from offset.
     */
    public static void writeIntLittleEndian(int num,
                                            byte[] buf,
                                            int offset) {
        buf[0+offset] = (byte)(num&0xFF);
        buf[1+offset] = (byte)((num>>8)&0xFF);
        buf[2+offset] = (byte)((num>>16)&0xFF);
        buf[3+offset] = (byte)((num>>24)&0xFF);
    }

    public static byte [] intToBytes(int num) {
        byte [] buf = new byte[4];
        writeIntLittleEndian(num, buf, 0);
        return buf;
    }
}
