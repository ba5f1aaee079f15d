package com.brilaro.fit.utils;

/**
 * Byte packing for the watch picture files.
 */
public class ByteUtil {

    /**
     * The int as 4 bytes, high byte first.
     */
    public static byte[] intToByte4(int value) {
        return new byte[]{
                (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF)};
    }
}
