/*
 * Decodes Base64 text with Android's DEFAULT flags and writes the bytes to savePath, replacing any
 * existing file; I/O errors go to the caller.
 */
package com.brilaro.fit.utils;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a file sent as Base64 text.
 */
public class Base64DES {

    public static void decoderBase64File(String base64, String savePath) throws IOException {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            out.write(bytes);
        }
    }
}
