package com.mirevo.dataservice.util;

import java.nio.ByteBuffer;

/**
 * Reads primitive values stored big-endian in a byte array at a given offset.
 */
public class Bits {

    public static int getInt(byte[] b, int off) {
        return ByteBuffer.wrap(b).getInt(off);
    }

    public static long getLong(byte[] b, int off) {
        return ByteBuffer.wrap(b).getLong(off);
    }

    public static double getDouble(byte[] b, int off) {
        return ByteBuffer.wrap(b).getDouble(off);
    }

    public static char getChar(byte[] b, int off) {
        return ByteBuffer.wrap(b).getChar(off);
    }
}
