/*
 * Little-endian int and short conversions at a byte offset, done through ByteBuffer.
 */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for the TUTK camera SDK: little-endian conversions of IO-control payloads.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static short byteArrayToShort_Little(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public static byte[] shortToByteArray_Little(short value) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(value).array();
    }
}
