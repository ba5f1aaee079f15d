/*
 * Static conversions between the hex strings used to build device packets and ints, longs, bytes,
 * bit strings, chars and floats, plus helpers that build and checksum packets. Most number-to-hex
 * methods pad to an even length and uppercase, so each pair of characters is one byte. buildPacket
 * puts a header holding the body's byte length in front of the hex body fields. The checksum
 * helpers append the low byte of the sum of the first fifteen bytes. Several helpers delegate to
 * com.brilaro.fit.utils.DigitalTrans, a separate class with the same simple name, which is why
 * those calls use the fully qualified name.
 */
package com.brilaro.fit.ProductList.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;

public class DigitalTrans {

    /**
     * @param fileName 文件名
     * @return 读取的字节数组
     * @throws IOException
     */
    public static byte[] readFileBytes(String fileName) throws IOException {

        BufferedInputStream in = null;
        in = new BufferedInputStream(new FileInputStream(new File(fileName)));
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        System.out.println("Available bytes:" + in.available());
        byte[] temp = new byte[1024];
        int size = 0;
        // Copies in 1 KB chunks until read returns -1, so the result holds every byte whatever the
        // available() estimate printed above says.
        while ((size = in.read(temp)) != -1) {
            out.write(temp, 0, size);
        }
        in.close();
        byte[] readed = out.toByteArray();
        return readed;
    }

    /**
     * 部分字符的 unicode编码 已大写字母开头
     *
     * @param s 字符串
     * @return 字符串转16进制的ASCci码
     */
    public static String stringToHex(String s) {
        String hex = "";
        for (int i = 0; i < s.length(); i++) {
            // Each char becomes its unpadded lowercase hex code, so a char below 0x10 gives one
            // digit, e.g. "A\n" gives "41a", and a char above 0xFF gives three or four digits.
            int ch = s.charAt(i);
            String charHex = Integer.toHexString(ch);
            hex += charHex;
        }
        return hex;
    }

    /**
     * @param intval 整数的进制数
     * @return 计算出整数的十六进制的数值并确保是偶数长度, 如果不是则在头部补 0, 并且转为大写字母
     */
    public static String intToHex(int intval) {
        String strHex = Integer.toHexString(intval);
        // Pads to whole bytes, e.g. 10 gives "0A" and 300 gives "012C"; a negative value gives
        // eight digits, such as "FFFFFFFF" for -1.
        if ((strHex.length() % 2) == 1) {
            strHex = "0" + strHex;
        }
        strHex = strHex.toUpperCase();
        return strHex;
    }

    /**
     * @param intVal  整数的进制数
     * @param dwCount 结果长度, 不足时头部补0, 超出时截断
     */
    public static String intToHexPadded(int intVal, int dwCount) {
        String strHex = Integer.toHexString(intVal);
        if ((strHex.length() % 2) == 1) {
            strHex = "0" + strHex;
        }
        strHex = strHex.toUpperCase();
        // padLeft then forces exactly dwCount chars. A shorter result gains leading zeros and a
        // longer one keeps its leftmost chars, e.g. (0x1234, 2) gives "12".
        strHex = padLeft(strHex, dwCount);
        return strHex;
    }

    /**
     * @param longval @val:long整型值
     */
    public static String longToHex(long longval) {
        // Same even-length, uppercase rule as intToHex, over up to sixteen digits.
        String strHex = Long.toHexString(longval);
        if ((strHex.length() % 2) == 1) {
            strHex = "0" + strHex;
        }
        strHex = strHex.toUpperCase();
        return strHex;
    }

    /**
     * 二进制转十六进制
     */
    public static String binaryStringToHex(String bString) {
        // Accepts only a non-empty string whose length is a multiple of 8; anything else gives
        // null.
        if (bString == null || bString.equals("") || bString.length() % 8 != 0) {
            return null;
        }

        StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        for (int i = 0; i < bString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // Weights the four bits of each group 8, 4, 2, 1, so "00011010" gives "1a"; the
                // output is lowercase, unlike most helpers here.
                iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    /**
     * @param bytes 字节数组
     * @return bytes2Hex
     */
    public static String bytesToHex(byte[] bytes) {
        String strHex = "";
        String tmp = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF turns a negative byte into 0..255, so (byte) -1 gives "ff" rather
            // than a sign-extended value; padding then makes every byte exactly two chars.
            tmp = Integer.toHexString(bytes[n] & 0xFF);
            if (tmp.length() % 2 == 1) {
                tmp = "0" + tmp;
            }
            strHex += tmp;
            tmp = null;
        }
        strHex = strHex.toUpperCase();
        return strHex;
    }

    /**
     * Adds a single leading zero only when the length is odd; an even-length value, including an
     * empty one, is returned unchanged.
     */
    public static String padToEvenLength(final String value) {
        if (value.length() % 2 == 1) {
            return "0" + value;
        } else {
            return value;
        }
    }

    /**
     * @param str    head
     * @param strKey End
     * @return pack
     */
    public static String appendChecksumViaUtils(String str, String strKey) {
        String strSign = str + strKey;
        int nSum = 0;
        // Sums the first fifteen byte pairs of str + strKey, so together they need at least 30 hex
        // chars or substring throws; only the low byte of the sum is appended.
        for (int i = 0; i < 15; i++) {
            int nIdentify = com.brilaro.fit.utils.DigitalTrans.hexStringToAlgorism(strSign.substring(i * 2, i * 2 + 2));
            nSum += nIdentify;
        }

        nSum = nSum & 0xFF;
        strSign += com.brilaro.fit.utils.DigitalTrans.algorismToHEXString(nSum);
        return strSign;
    }

    /**
     * @return build message
     */
    public static String buildPacket(String KW_01010A_timestamp, String KW_01010B_timeZone, String KW_01010C_datetime) {
        int KW_01010C_len;
        String KW_01010C_length = "";
        // The datetime length field is written only when datetime is non-empty; otherwise both the
        // length field and the datetime add nothing.
        if (KW_01010C_datetime != null && KW_01010C_datetime.length() > 0) {
            KW_01010C_len = KW_01010C_datetime.length() / 2;
            KW_01010C_length = intToHex(KW_01010C_len);
            // intToHex always returns an even length, so this widens a one-byte length to two
            // bytes, e.g. 7 becomes "0007"; a length of 256 or more is already four chars.
            if (KW_01010C_length.length() < 3) {
                KW_01010C_length = "00" + KW_01010C_length;
            }
        } else {
            KW_01010C_datetime = "";
        }

        String KW_01010Y_body = KW_01010A_timestamp + "00" + KW_01010B_timeZone + KW_01010C_length + KW_01010C_datetime;
        // Byte count is the hex char count divided by 2, including the literal "00" byte after the
        // timestamp.
        int KW_01010Y_bLen = KW_01010Y_body.length() / 2;
        String KW_01010Y_bLenHex = intToHex(KW_01010Y_bLen);
        if (KW_01010Y_bLenHex.length() < 3) {
            KW_01010Y_bLenHex = "00" + KW_01010Y_bLenHex;
        }
        // Header is "ab00", the two-byte body length and four zero bytes. E.g. a 4-byte timestamp,
        // a 1-byte time zone and no datetime make a 6-byte body and the header "ab00000600000000";
        // the body fields are then appended again, in the same order as in KW_01010Y_body.
        String KW_010100_MessageHead = "ab00" + KW_01010Y_bLenHex + "00000000";
        String KW_0101ZZ_Messages = KW_010100_MessageHead + KW_01010A_timestamp + "00" + KW_01010B_timeZone + KW_01010C_length + KW_01010C_datetime;
        return KW_0101ZZ_Messages;

    }

    /**
     * @param str    head message
     * @param strKey body message
     * @return pack
     */
    public static String appendChecksum(String str, String strKey) {
        String strSign = str + strKey;
        int nSum = 0;
        // Same fifteen-byte sum as appendChecksumViaUtils, but using this class's hexToInt and
        // intToHex, e.g. bytes that sum to 0x1F4 append "F4".
        for (int i = 0; i < 15; i++) {
            int nIdentify = hexToInt(strSign.substring(i * 2, i * 2 + 2));
            nSum += nIdentify;
        }

        nSum = nSum & 0xFF;
        strSign += intToHex(nSum);
        return strSign;
    }

    /**
     * @param hex 十六进制字符串, 长度不是偶数时抛出 IllegalArgumentException
     */
    public static final byte[] hexToBytes(String hex) throws IllegalArgumentException {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();
        byte[] b = new byte[hex.length() / 2];
        // i advances twice per pass, once in the body and once in the update, so byte j is built
        // from chars 2j and 2j+1, e.g. "0AFF" gives {10, -1}; a non-hex pair throws
        // NumberFormatException.
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            String swap = "" + arr[i++] + arr[i];
            int byteint = Integer.parseInt(swap, 16) & 0xFF;
            b[j] = (byte) byteint;
        }
        return b;
    }

    /**
     * @param strVal String val
     * @return 十六进制转十进制
     */
    public static int hexToInt(String strVal) {
        strVal = strVal.toUpperCase();
        int nLen = strVal.length();
        int nVal = 0;
        for (int i = nLen; i > 0; i--) {
            int ascVal = strVal.charAt(i - 1);
            // Digits map by ASCII: '0' to '9' give 0 to 9, and any other char has 55 subtracted,
            // so 'A' to 'F' give 10 to 15 and other chars give other numbers without an error.
            if (ascVal >= 48 && ascVal <= 57) {
                ascVal -= 48;
            } else {
                ascVal -= 55;
            }
            // Builds the value right to left in powers of 16, e.g. "1F" gives 15 + 1*16 = 31; the
            // double product is narrowed back to int by +=.
            nVal += Math.pow(16, nLen - i) * ascVal;
        }
        return nVal;
    }

    /**
     * @param hexString hexString
     * @return Converts a hexadecimal string to binary.
     */
    public static String hexToBinary(String hexString) {
        hexString = hexString.toUpperCase();
        String result = "";
        int max = hexString.length();
        for (int i = 0; i < max; i++) {
            char c = hexString.charAt(i);
            // A char outside 0-9 and A-F matches no case and adds nothing, so the output can have
            // fewer than four bits per input char.
            switch (c) {
                case '0':
                    result += "0000";
                    break;
                case '1':
                    result += "0001";
                    break;
                case '2':
                    result += "0010";
                    break;
                case '3':
                    result += "0011";
                    break;
                case '4':
                    result += "0100";
                    break;
                case '5':
                    result += "0101";
                    break;
                case '6':
                    result += "0110";
                    break;
                case '7':
                    result += "0111";
                    break;
                case '8':
                    result += "1000";
                    break;
                case '9':
                    result += "1001";
                    break;
                case 'A':
                    result += "1010";
                    break;
                case 'B':
                    result += "1011";
                    break;
                case 'C':
                    result += "1100";
                    break;
                case 'D':
                    result += "1101";
                    break;
                case 'E':
                    result += "1110";
                    break;
                case 'F':
                    result += "1111";
                    break;
            }
        }
        return result;
    }

    /**
     * @param src    hexString 十六进制字符串
     * @param bwSize int size
     * @return 每 bwSize 个十六进制字符转为一个字符
     */
    public static String decodeChars(String src, int bwSize) {
        String result = "";
        // Integer division drops a trailing partial group, e.g. "41424" with bwSize 2 gives "AB";
        // a bwSize of 0 throws ArithmeticException.
        int max = src.length() / bwSize;
        for (int i = 0; i < max; i++) {
            int ascVal = hexToInt(src.substring(i * bwSize, (i + 1) * bwSize));
            result += (char) ascVal;
        }
        return result;
    }

    /**
     * @param src 需要转化的字符串
     * @return Ieee754ToFloat(hex val)
     */
    public static float hexToFloat(String src) {
        // BigInteger parses any length, but intValue keeps only the low 32 bits, which are read as
        // IEEE 754 single-precision bits, e.g. "3F800000" gives 1.0f.
        return Float.intBitsToFloat(new BigInteger(src, 16).intValue());
    }

    /**
     * @param source 字符串
     * @param length 长度
     * @return 不足长度用0填充
     */
    public static String padLeft(String source, int length) {
        // A negative shortfall adds no zeros, and substring then keeps the leftmost chars, so
        // "ABCD" padded to 2 gives "AB".
        int paddingness = length - source.length();
        String strReturn = "";
        for (int i = 0; i < paddingness; i++) {
            strReturn = "0" + strReturn;
        }
        strReturn = strReturn + source;
        return strReturn.substring(0, length);
    }

    /**
     * @param value hexString
     * @return 按字节(两个字符)倒序后的十六进制字符串
     */
    public static String reverseHexBytes(String value) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0, n = value.length() / 2; i < n; i++) {
            // Inserting each pair at the front reverses the byte order, e.g. "12345678" gives
            // "78563412"; an odd trailing char is dropped.
            buffer.insert(0, value.substring(i * 2, i * 2 + 2));
        }

        return buffer.toString();
    }

    /**
     * @param i     int type num
     * @param bytes num
     * @return int 转 toBinary 二进制
     */
    public static String toBinaryString(int i, int bytes) {
        String binary = "";
        for (int j = bytes - 1; j >= 0; j--) {
            // Emits the low 'bytes' bits of i, most significant first, so the bytes argument acts
            // as a bit count here, e.g. (5, 4) gives "0101".
            binary += ((i >> j) & 1);
        }
        return binary;
    }

    /**
     * @param hex str
     * @return CRC16 的四位十六进制值, 高低字节互换
     */
    public static String calcCrc16Hex(String hex) {
        // All three steps are calls to com.brilaro.fit.utils.DigitalTrans, so this method adds
        // nothing but the order in which they run.
        int crc = com.brilaro.fit.utils.DigitalTrans.calcCrc16(com.brilaro.fit.utils.DigitalTrans.hex2byte(hex));
        return com.brilaro.fit.utils.DigitalTrans.reverseHexHighTwoLow(com.brilaro.fit.utils.DigitalTrans.algorismToHEXString(crc, 4));
    }


}
