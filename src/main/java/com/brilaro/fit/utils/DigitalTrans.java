package com.brilaro.fit.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Number and byte conversions for the device protocol, which the app writes as hex text.
 * An ODM command frame is 1 command byte, 14 payload bytes and a checksum byte (the low byte of
 * the sum of the first 15 bytes). The "bc" packets carry a CRC-16/MODBUS of their body, written
 * low byte first, as multi-byte numbers in the protocol are.
 */
public class DigitalTrans {

    /**
     * A number as upper case hex with an even count of digits, e.g. 10 gives "0A". A negative
     * number gives its 32-bit two's complement.
     */
    public static String algorismToHEXString(int algorism) {
        return evenLength(Integer.toHexString(algorism).toUpperCase());
    }

    public static String algorismToHEXString(long algorism) {
        return evenLength(Long.toHexString(algorism).toUpperCase());
    }

    /**
     * A number as upper case hex of exactly maxLength digits: zeros in front, or only the low
     * digits when it is longer (so -1 with 4 gives "FFFF").
     */
    public static String algorismToHEXString(int algorism, int maxLength) {
        String hex = Integer.toHexString(algorism).toUpperCase();
        if (hex.length() > maxLength) {
            return hex.substring(hex.length() - maxLength);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = hex.length(); i < maxLength; i++) {
            builder.append('0');
        }
        return builder.append(hex).toString();
    }

    private static String evenLength(String hex) {
        return hex.length() % 2 == 1 ? "0" + hex : hex;
    }

    /**
     * Hex text to its value; up to 8 digits, "FFFFFFFF" gives -1.
     */
    public static int hexStringToAlgorism(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    /**
     * Hex text to its IEEE 754 single precision value, e.g. "3F800000" gives 1.0.
     */
    public static float hexToUFloat(String hex) {
        return Float.intBitsToFloat((int) Long.parseLong(hex, 16));
    }

    /**
     * Reverses the byte order of hex text: "A1B2C3" gives "C3B2A1".
     */
    public static String reverseHexHighTwoLow(String hex) {
        StringBuilder builder = new StringBuilder();
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }

    public static byte[] hex2byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Bytes as upper case hex text, two digits each.
     */
    public static String byteArrHexToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bytes = new byte[count];
        System.arraycopy(src, begin, bytes, 0, count);
        return bytes;
    }

    /**
     * first followed by second.
     */
    public static byte[] unitByteArray(byte[] first, byte[] second) {
        byte[] bytes = new byte[first.length + second.length];
        System.arraycopy(first, 0, bytes, 0, first.length);
        System.arraycopy(second, 0, bytes, first.length, second.length);
        return bytes;
    }

    /**
     * A number as binary text of length digits, e.g. (5, 4) gives "0101".
     */
    public static String decimal2binary(int value, int length) {
        StringBuilder builder = new StringBuilder(Integer.toBinaryString(value));
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.substring(builder.length() - length);
    }

    public static int binaryToAlgorism(String binary) {
        return Integer.parseInt(binary, 2);
    }

    /**
     * Hex text as binary text, four digits per hex digit: "85" gives "10000101".
     */
    public static String hexStringToBinary(String hex) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            builder.append(decimal2binary(Character.digit(hex.charAt(i), 16), 4));
        }
        return builder.toString();
    }

    /**
     * Binary text as upper case hex text, one hex digit per four bits: "00011010" gives "1A".
     */
    public static String binaryString2hexString(String binary) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 4 <= binary.length(); i += 4) {
            builder.append(Integer.toHexString(Integer.parseInt(binary.substring(i, i + 4), 2)).toUpperCase());
        }
        return builder.toString();
    }

    /**
     * A number as two decimal digits, e.g. 5 gives "05"; the device takes dates and times this way.
     */
    public static String formatData(int value) {
        return formatData(String.valueOf(value));
    }

    public static String formatData(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF).
     */
    public static int calcCrc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * The CRC of the bytes as the four hex digits of a "bc" packet, low byte first.
     */
    public static String getAfterCrcData(byte[] bytes) {
        return reverseHexHighTwoLow(algorismToHEXString(calcCrc16(bytes), 4));
    }

    public static String getAfterCrcData(String hex) {
        return getAfterCrcData(hex2byte(hex));
    }

    /**
     * The 16-bit sum of the bytes, low byte first.
     */
    public static String odmCheckSum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return reverseHexHighTwoLow(algorismToHEXString(sum & 0xFFFF, 4));
    }

    /**
     * The low byte of the sum of the bytes of hex text, as two hex digits.
     */
    public static String getCheckCode(String hex) {
        int sum = 0;
        for (byte b : hex2byte(hex)) {
            sum += b & 0xFF;
        }
        return algorismToHEXString(sum & 0xFF, 2);
    }

    /**
     * An ODM command frame: the command byte, the payload filled up with zeros to 14 bytes, and
     * the checksum of those 15 bytes.
     */
    public static String getODMCommand(String command, String payload) {
        StringBuilder frame = new StringBuilder(command).append(payload);
        while (frame.length() < 30) {
            frame.append('0');
        }
        return frame + getCheckCode(frame.toString());
    }

    /**
     * A command of any length: the command byte, the payload and the checksum of both.
     */
    public static String getODMCommand2(String command, String payload) {
        return command + payload + getCheckCode(command + payload);
    }

    /**
     * A command frame of the ring, laid out as the ODM one.
     */
    public static String getZnsbCommand(String command, String payload) {
        return getODMCommand(command, payload);
    }

    /**
     * Text cut so that its bytes (default charset) are no more than maxBytes, without splitting
     * a character.
     */
    public static String getAfterCutBody(String body, int maxBytes) {
        String cut = body;
        while (cut.getBytes().length > maxBytes) {
            cut = cut.substring(0, cut.offsetByCodePoints(cut.length(), -1));
        }
        return cut;
    }

    /**
     * The bytes of a file.
     */
    public static byte[] File2String(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
