/*
 * Pins ByteUtil's byte order: toHex writes the high nibble first in upper case, and ints are
 * written low byte first.
 */
package com.fennetix.tam.agent.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilTest {

    @Test
    public void toHexIsUppercaseHighNibbleFirst() {
        // For example, 0x0f becomes "0F" and 0xa0 becomes "A0"; the leading zero is kept.
        assertEquals("0FA001", ByteUtil.toHex(new byte[] {0x0f, (byte) 0xa0, 0x01}));
    }

    @Test
    public void intsAreLittleEndian() {
        assertArrayEquals(new byte[] {0x04, 0x03, 0x02, 0x01}, ByteUtil.intToBytes(0x01020304));
        byte[] buf = new byte[6];
        // -2 is 0xFFFFFFFE, so bytes 2 to 5 become fe ff ff ff, and bytes 0 and 1 stay 0.
        ByteUtil.writeIntLittleEndian(-2, buf, 2);
        assertArrayEquals(new byte[] {0, 0, (byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff}, buf);
    }
}
