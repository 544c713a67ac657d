/*
 * Pins the TEEC value types in isolation. ErrorToException picks an exception by code and origin.
 * Operation packs one 4-bit type per slot and checks types and parameters. UUID parses exactly 32
 * hex digits. TeeResult round-trips through a Parcel.
 */
package com.fennetix.teec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeecValuesTest {

    @Test
    public void errorToExceptionMapsCodesByOrigin() throws Exception {
        // Success returns normally whatever the origin, and so does this other code with TEE
        // origin.
        TEECAPI.ErrorToException(TeeResult.TEEC_SUCCESS, ReturnOrigin.TEEC_ORIGIN_TRUSTED_APP, "op");
        TEECAPI.ErrorToException(0x1234, ReturnOrigin.TEEC_ORIGIN_TEE, "op");
        // From the trusted-app origin, the error becomes a TaException that keeps the status. Its
        // message gives the code as eight upper-case hex digits.
        TaException ta = assertThrows(TaException.class, () -> TEECAPI.ErrorToException(
                TeeResult.TEEC_ERROR_BUSY, ReturnOrigin.TEEC_ORIGIN_TRUSTED_APP, "op"));
        assertEquals(TeeResult.TEEC_ERROR_BUSY, ta.getStatus());
        assertEquals("TEE operation (op) returns TA error: FFFF000D", ta.getMessage());
        // The same code from the TEE origin throws the matching TeeFrameworkException subclass
        // instead.
        assertThrows(TeeFrameworkException.TEEC_ERROR_BUSY.class, () -> TEECAPI.ErrorToException(
                TeeResult.TEEC_ERROR_BUSY, ReturnOrigin.TEEC_ORIGIN_TEE, "op"));
        TeeException dead = assertThrows(TeeFrameworkException.TEEC_ERROR_TARGET_DEAD.class,
                () -> TEECAPI.ErrorToException(TeeResult.TEEC_ERROR_TARGET_DEAD, ReturnOrigin.TEEC_ORIGIN_COMMS, "op"));
        // The exception keeps the origin it was given.
        assertEquals(ReturnOrigin.TEEC_ORIGIN_COMMS, dead.getOrigin());
    }

    @Test
    public void operationChecksParameterTypes() {
        Operation operation = new Operation();
        // Each nibble is one slot, with slot 0 lowest. A 4 in slot 0 or an 8 in slot 3 is refused,
        // and the stored types stay 0.
        assertFalse(operation.setParamTypes(0x0004));
        assertFalse(operation.setParamTypes(0x8000));
        assertEquals(0, operation.getParamTypes());
        assertTrue(operation.setParamTypes(Operation.ParamTypes(Parameter.TEEC_VALUE_INPUT,
                Parameter.TEEC_MEMREF_TEMP_OUTPUT, Parameter.TEEC_NONE, Parameter.TEEC_VALUE_INOUT)));
        // Slot 0 gives 1, slot 1 gives 6, slot 2 gives 0 and slot 3 gives 3, which packs to
        // 0x3061.
        assertEquals(0x3061, operation.getParamTypes());

        // Indexes 4 and -1 are out of range, and type 4 is refused; none of these change the
        // stored value.
        assertFalse(operation.setParamType(4, Parameter.TEEC_VALUE_INPUT));
        assertFalse(operation.setParamType(-1, Parameter.TEEC_VALUE_INPUT));
        assertFalse(operation.setParamType(2, 4));
        assertTrue(operation.setParamType(3, Parameter.TEEC_MEMREF_TEMP_INOUT));
        // Only slot 3's nibble changes, from 3 to 7, giving 0x7061.
        assertEquals(0x7061, operation.getParamTypes());
    }

    @Test
    public void operationParameterMustMatchItsSlot() {
        Operation operation = new Operation();
        operation.setParamTypes(Operation.ParamTypes(Parameter.TEEC_VALUE_INPUT,
                Parameter.TEEC_MEMREF_TEMP_INPUT, Parameter.TEEC_NONE, Parameter.TEEC_NONE));
        assertTrue(operation.setParam(0, new Value()));
        // setParam checks against the slot's type: a memref in a value slot and a Value in a
        // memref slot are both refused.
        assertFalse(operation.setParam(0, new MemoryReference(4)));
        assertFalse(operation.setParam(1, new Value()));
        // null is refused for a memref slot but accepted below for slot 2, whose type is none.
        assertFalse(operation.setParam(1, null));
        assertTrue(operation.setParam(1, new MemoryReference(new byte[2])));
        assertTrue(operation.setParam(2, null));
        assertFalse(operation.setParam(4, new Value()));
    }

    @Test
    public void uuidParsesThirtyTwoHexDigits() {
        String text = "00112233445566778899aabbccddeeff";
        UUID uuid = UUID.StringToUUID(text);
        // timeLow comes from the first 8 digits, then 4 digits each for timeMid and
        // timeHiAndVersion, then 8 bytes of clockSeqAndNode.
        assertEquals(0x00112233, uuid.getTimeLow());
        assertEquals((short) 0x4455, uuid.getTimeMid());
        assertEquals((short) 0x6677, uuid.getTimeHiAndVersion());
        assertArrayEquals(new byte[] {(byte) 0x88, (byte) 0x99, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc,
                (byte) 0xdd, (byte) 0xee, (byte) 0xff}, uuid.getClockSeqAndNode());
        // In the byte form, the first three fields are little-endian (00112233 becomes 33 22 11
        // 00), and the last 8 bytes keep their order.
        assertArrayEquals(new byte[] {0x33, 0x22, 0x11, 0x00, 0x55, 0x44, 0x77, 0x66, (byte) 0x88, (byte) 0x99,
                (byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd, (byte) 0xee, (byte) 0xff},
                UUID.UUIDStrToBytes(text));
        // Any length other than 32 digits gives null; here 4 and 33 digits are tried.
        assertNull(UUID.StringToUUID("0011"));
        assertNull(UUID.UUIDStrToBytes(text + "0"));
    }

    @Test
    public void uuidToStringGivesBackTheThirtyTwoDigits() {
        String text = "0badc0de9999abcd7777666655554444";
        // toString gives back the same lower-case digits that were parsed.
        assertEquals(text, UUID.StringToUUID(text).toString());
    }

    @Test
    public void teeResultTravelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new com.fennetix.tam.agent.tee.TeeResult(-5, new byte[] {1, 2}).writeToParcel(parcel, 0);
        // Rewinds the Parcel to position 0 so that reading starts where writing began.
        parcel.setDataPosition(0);
        com.fennetix.tam.agent.tee.TeeResult result =
                (com.fennetix.tam.agent.tee.TeeResult) com.fennetix.tam.agent.tee.TeeResult.CREATOR.createFromParcel(parcel);
        // The code, including a negative one, and the data bytes survive the round trip.
        assertEquals(-5, result.getCode());
        assertArrayEquals(new byte[] {1, 2}, result.getData());
    }
}
