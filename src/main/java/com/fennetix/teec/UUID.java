/*
 * Converts a Trusted Application identifier between three forms: a 32-digit hex string with no
 * dashes, a four-field object (32-bit timeLow, two 16-bit fields and eight clockSeqAndNode bytes),
 * and a packed 16-byte array. StringToUUID and UUIDStrToBytes cut the string at the same offsets:
 * 8, 4 and 4 digits, then eight pairs. toString prints the fields back in that order.
 */
package com.fennetix.teec;

import android.util.Log;

import com.fennetix.tam.agent.util.ByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * UUID identifying a Trusted Application, split into the fields of a TEE_UUID.
 */
public class UUID {
    int timeLow;

    public int getTimeLow() {
        return timeLow;
    }

    public void setTimeLow(int timeLow) {
        this.timeLow = timeLow;
    }

    public short getTimeMid() {
        return timeMid;
    }

    public void setTimeMid(short timeMid) {
        this.timeMid = timeMid;
    }

    public short getTimeHiAndVersion() {
        return timeHiAndVersion;
    }

    public void setTimeHiAndVersion(short timeHiAndVersion) {
        this.timeHiAndVersion = timeHiAndVersion;
    }

    public byte[] getClockSeqAndNode() {
        return clockSeqAndNode;
    }

    public void setClockSeqAndNode(byte[] clockSeqAndNode) {
        this.clockSeqAndNode = clockSeqAndNode;
    }

    short timeMid;
    short timeHiAndVersion;
    /**
     * Starts as eight zero bytes. The constructor copies into it rather than keeping the caller's
     * array, while setClockSeqAndNode stores the given array itself.
     */
    byte clockSeqAndNode[] = new byte[8];

    public UUID(int iTimeLow, short iTimeMid, short iTimeHiAndVersion,
                byte[] iclockSeqAndNode) {
        this.timeLow = iTimeLow;
        this.timeMid = iTimeMid;
        this.timeHiAndVersion = iTimeHiAndVersion;

        // A null or wrong-sized array is only logged. The object is still built with the three
        // numeric fields set and clockSeqAndNode left all zero.
        if (iclockSeqAndNode == null) {
            Log.e("TKCORE_TEEC", "iclockSeqAndNode==null");

            return;
        }

        if (iclockSeqAndNode.length != 8) {
            Log.e("TKCORE_TEEC", "iclockSeqAndNode.length != 8");

            return;
        }

        System.arraycopy(iclockSeqAndNode, 0, clockSeqAndNode, 0, 8);
    }

    /**
     * Parses through a long so that digits above 7fffffff fit, then narrows: "ffffffff" gives
     * 4294967295, which casts to -1. The short and byte helpers narrow the same way, and non-hex
     * text throws NumberFormatException.
     */
    private static int parseUnsignedInt(String number) {
        return (int) Long.valueOf(number, 16).longValue();
    }

    private static short parseUnsignedShort(String number) {
        return (short) Long.valueOf(number, 16).longValue();
    }

    private static byte parseUnsignedByte(String number) {
        return (byte) Long.valueOf(number, 16).longValue();
    }

    /**
     * Only the length is checked, and a null string throws on length(). The buffer is
     * little-endian, so a string starting "00112233" yields first bytes 33 22 11 00. The two
     * shorts are byte-swapped the same way, while the last eight bytes keep string order.
     */
    public static byte[] UUIDStrToBytes(String strUUID) {
        if (strUUID.length() != 32) {
            Log.e("TKCORE_TEEC", "UUIDStrToBytes only accept 32 size string");

            return null;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(16);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(parseUnsignedInt(strUUID.substring(0, 8)));
        byteBuffer.putShort(parseUnsignedShort(strUUID.substring(8, 12)));
        byteBuffer.putShort(parseUnsignedShort(strUUID.substring(12, 16)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(16, 18)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(18, 20)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(20, 22)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(22, 24)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(24, 26)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(26, 28)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(28, 30)));
        byteBuffer.put(parseUnsignedByte(strUUID.substring(30, 32)));

        return byteBuffer.array();
    }

    public static UUID StringToUUID(String strUUID) {
        if (strUUID.length() != 32) {
            Log.e("TKCORE_TEEC", "StringToUUID only accept 32 size string");

            return null;
        }

        int iTimeLow;
        short iTimeMid;
        short iTimeHiAndVersion;
        byte[] iclockSeqAndNode = new byte[8];
        iTimeLow = parseUnsignedInt(strUUID.substring(0, 8));
        iTimeMid = parseUnsignedShort(strUUID.substring(8, 12));
        iTimeHiAndVersion = parseUnsignedShort(strUUID.substring(12, 16));
        iclockSeqAndNode[0] = parseUnsignedByte(strUUID.substring(16, 18));
        iclockSeqAndNode[1] = parseUnsignedByte(strUUID.substring(18, 20));
        iclockSeqAndNode[2] = parseUnsignedByte(strUUID.substring(20, 22));
        iclockSeqAndNode[3] = parseUnsignedByte(strUUID.substring(22, 24));
        iclockSeqAndNode[4] = parseUnsignedByte(strUUID.substring(24, 26));
        iclockSeqAndNode[5] = parseUnsignedByte(strUUID.substring(26, 28));
        iclockSeqAndNode[6] = parseUnsignedByte(strUUID.substring(28, 30));
        iclockSeqAndNode[7] = parseUnsignedByte(strUUID.substring(30, 32));
        UUID uuid = new UUID(iTimeLow, iTimeMid, iTimeHiAndVersion,
                iclockSeqAndNode);

        return uuid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // %x prints a negative int or short as its unsigned bit pattern, so a timeMid of -1 is
        // written as ffff, the same four digits it was parsed from.
        builder.append(String.format("%08x%04x%04x", this.timeLow, this.timeMid, this.timeHiAndVersion));
        builder.append((ByteUtil.toHex(this.clockSeqAndNode)).toLowerCase());

        return builder.toString();
    }

}
