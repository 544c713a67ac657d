/*
 * Checks that fromCode maps a listed number back to its constant, 0 to ERR_SUCCESS, and an
 * unlisted -1 to null.
 */
package com.fennetix.tam.agent.tee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ErrorCodeTest {

    @Test
    public void fromCodeFindsListedCodesOnly() {
        assertEquals(ErrorCode.ERR_TA_NOT_FOUND, ErrorCode.fromCode(ErrorCode.ERR_TA_NOT_FOUND.code()));
        assertEquals(ErrorCode.ERR_SUCCESS, ErrorCode.fromCode(0));
        assertNull(ErrorCode.fromCode(-1));
    }
}
