/*
 * Checks RkFieldConverter, which maps between byte arrays and entities whose fields carry an
 * @RkField position and length: bytes2entity fills the fields from the bytes and entity2bytes
 * writes them back. The tests cover ints, bytes and byte arrays both ways, input shorter than the
 * fields, and the annotations and values the converter refuses; each of the three nested classes
 * carries one bad annotation or field type.
 */
package com.garvatec.convert;

import com.garvatec.ble.toolbox.protocol.model.AuthResult;
import com.garvatec.ble.toolbox.protocol.model.ECUParameter;
import com.garvatec.ble.toolbox.protocol.model.RemoteController;
import com.garvatec.ble.toolbox.protocol.model.UeUDID;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RkFieldConverterTest {

    /**
     * A field whose position is below zero.
     */
    static class NegativePosition {
        @RkField(length = 1, position = -1)
        private int value;
    }

    /**
     * A byte field that claims two bytes.
     */
    static class TooLongForByte {
        @RkField(length = 2, position = 0)
        private byte value;
    }

    /**
     * A String field, which the converter has no conversion for.
     */
    static class UnknownType {
        @RkField(length = 1, position = 0)
        private String value;
    }

    @Test
    public void bytesFillFieldsByPositionAndLength() throws Exception {
        // int of 1 byte and a big-endian, unsigned int of 3 bytes
        byte[] ecu = new byte[17];
        // 0xC8 in byte 0 reads as 200, so a one-byte int is taken unsigned.
        ecu[0] = (byte) 0xC8;
        ecu[13] = 0x01;
        ecu[14] = 0x02;
        ecu[15] = 0x03;
        // Byte 16 holds the one-byte light delay, 7.
        ecu[16] = 0x07;
        ECUParameter parameter = RkFieldConverter.bytes2entity(new ECUParameter(), ecu);
        assertEquals(200, parameter.getVibrationLevel());
        assertEquals(7, parameter.getDelayCloseLight());
        assertEquals("0x010203 read back through the getter's byte order", 0x00030201, parameter.getThreeColorLampSupport());

        // byte and byte[12]
        byte[] udid = new byte[13];
        udid[0] = 1;
        for (int i = 1; i < 13; i++) {
            // Bytes 1 to 12 are 0xF1 to 0xFC, which the udid getter shows as 24 upper-case hex
            // digits; byte 0 fills the byte field before them.
            udid[i] = (byte) (0xF0 + i);
        }
        assertEquals("F1F2F3F4F5F6F7F8F9FAFBFC", RkFieldConverter.bytes2entity(new UeUDID(), udid).getUdid());

        // int code then byte[6] address
        AuthResult result = RkFieldConverter.bytes2entity(new AuthResult(),
                new byte[]{0, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF});
        // A code of 0 in the first byte means success, and the next six bytes become the
        // colon-separated address.
        assertTrue(result.isSuccess());
        assertEquals("AA:BB:CC:DD:EE:FF", result.getMacAddress());
    }

    @Test
    public void fieldsPastTheEndOfShortInputKeepTheirValue() throws Exception {
        // From three bytes, code 1 makes the result a failure, while the six-byte address from
        // position 1 does not fit, is left unset, and its getter gives "".
        AuthResult result = RkFieldConverter.bytes2entity(new AuthResult(), new byte[]{1, 2, 3});
        assertFalse(result.isSuccess());
        assertEquals("", result.getMacAddress());
    }

    @Test
    public void entityWritesBackToTheSameBytes() throws Exception {
        ECUParameter parameter = new ECUParameter();
        parameter.setVibrationLevel(200);
        parameter.setThreeColorLampSupport(0x00030201);
        parameter.setDelayCloseLight(7);
        byte[] bytes = RkFieldConverter.entity2bytes(parameter);
        // Writing gives the same 17-byte layout the read test used: 200 back as 0xC8, and the lamp
        // value as 1, 2, 3 before the delay 7.
        assertEquals(17, bytes.length);
        assertEquals((byte) 0xC8, bytes[0]);
        assertArrayEquals(new byte[]{1, 2, 3, 7}, java.util.Arrays.copyOfRange(bytes, 13, 17));

        RemoteController controller = new RemoteController();
        controller.setIndex(2);
        controller.setMacAddress("AA:BB:CC:DD:EE:FF");
        // Index 2 in byte 0, then the address string turned back into its six bytes.
        assertArrayEquals(new byte[]{2, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF},
                RkFieldConverter.entity2bytes(controller));
        // a null byte[] is written as zeros
        assertArrayEquals(new byte[7], RkFieldConverter.entity2bytes(new RemoteController()));
    }

    @Test
    public void badAnnotationsAndValuesAreRefused() throws Exception {
        // Each bad class must fail the same way in both directions.
        expectFailure(new NegativePosition(), RkFieldException.class);
        expectFailure(new TooLongForByte(), RkFieldException.class);
        expectFailure(new UnknownType(), FieldConvertException.class);
        try {
            // A null byte array is refused with FieldConvertException.
            RkFieldConverter.bytes2entity(new UeUDID(), null);
            fail();
        } catch (FieldConvertException expected) {
        }
        RemoteController controller = new RemoteController();
        controller.setMacAddress("AA:BB:CC:DD:EE:FF:00");
        try {
            RkFieldConverter.entity2bytes(controller);
            fail("seven address bytes don't fit six");
        } catch (FieldConvertException expected) {
        }
    }

    /**
     * Runs both conversions and demands exactly the given exception class, not a subclass; fail
     * throws an AssertionError, which the catch of Exception lets through, so a conversion that
     * succeeds fails the test.
     */
    private static void expectFailure(Object entity, Class<? extends Exception> type) throws Exception {
        try {
            RkFieldConverter.bytes2entity(entity, new byte[4]);
            fail(type.getSimpleName() + " expected from bytes2entity");
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
        try {
            RkFieldConverter.entity2bytes(entity);
            fail(type.getSimpleName() + " expected from entity2bytes");
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }
}
