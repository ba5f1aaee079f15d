/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's content, read in 8 KB chunks, and
 * renders each digest as 32 lower-case hex digits.
 */
package com.brilaro.fit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower case hex digits.
 */
public class MD5Util {

    private static String toHex(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 prints as ff, and %02x
            // pads 10 to 0a.
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this checked exception is wrapped as
            // unchecked instead of being declared by every caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MD5 of the text's UTF-8 bytes.
     */
    public static String MD5(String text) {
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The MD5 of a file's content.
     */
    public static String getMD5(File file) throws IOException {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        }
        return toHex(digest.digest());
    }
}
