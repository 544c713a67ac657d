package com.fennetix.tam.agent.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UrlSafeBase64DecoderTest {

    @Test
    public void restoresPaddingAndUrlAlphabet() {
        // "ab" encodes to "YWI" (three leftover characters), "a" to "YQ" (two).
        assertArrayEquals("ab".getBytes(), UrlSafeBase64Decoder.decode("YWI"));
        assertArrayEquals("a".getBytes(), UrlSafeBase64Decoder.decode("YQ"));
        assertArrayEquals("abc".getBytes(), UrlSafeBase64Decoder.decode("YWJj"));
        // 0xfb 0xff is "+/8=" in the standard alphabet and "-_8" in the url one.
        assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff}, UrlSafeBase64Decoder.decode("-_8"));
    }

    @Test
    public void oneLeftoverCharacterGivesNull() {
        assertNull(UrlSafeBase64Decoder.decode("YWJjZ"));
    }
}
