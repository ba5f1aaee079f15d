package com.brilaro.fit.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Compresses a block of a file before it goes to the watch (zlib deflate).
 */
public class CompressUtils {

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            out.write(buffer, 0, count);
        }
        deflater.end();
        return out.toByteArray();
    }
}
