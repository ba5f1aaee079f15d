/*
 * Turns a Bitmap into a byte buffer. The buffer holds an 8-byte header (a packed width/height word
 * then a zero word), then two big-endian RGB565 bytes per pixel with alpha folded into the colour,
 * then a 4-byte zero trailer.
 */
package com.brilaro.fit.utils;

import android.graphics.Bitmap;
import android.util.Log;

public class ImageToFile {

    public static int RGB888ToRGB565(int color) {
        int a = (color >> 24)&0x000000FF,
                r = (color >> 16)&0x000000FF,
                g = (color >> 8)&0x000000FF,
                b = color&0x000000FF;
        int ret = 0;
        // Each channel is scaled by alpha, then shifted into the 5-6-5 fields. Example: 0xFFFF8000
        // gives red 0xF800, green 128 << 3 = 0x400, blue 0, so 0xFC00.
        int red   = (r * a / 255) << 8;
        int green = (g * a / 255) << 3;
        int blue  = (b * a / 255) >> 3;
        ret = ret | (red   & 0x0000F800);
        ret = ret | (green & 0x000007E0);
        ret = ret | (blue  & 0x0000001F);
        return ret;
    }

    public static byte[] int2byte2(int i) {
        byte[] b = new byte[2];
        // High byte first, e.g. 0xFC00 becomes {0xFC, 0x00}.
        b[1] = (byte) (i & 0xff);
        b[0] = (byte) ((i >> 8) & 0xff);
        return b;
    }

    public static int head32(final int w,final int h) {
        long ret;
        // Width takes the low 10 bits, height starts at bit 10, and bit 24 is set. For 240 by 240
        // this is 0x103C0F0. Width must stay below 1024 to keep out of the height field.
        ret = w | ((h << 10) | 0x1000000);
        Log.d("head32数据: %s",ret + "");
        return (int) ret;
    }

    public static byte[] imageToWatchFile(Bitmap cBitmap, int width, int height) {
        int[] pixels = new int[width * height];
        // The bitmap must be at least width by height pixels.
        cBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 8 header bytes, 2 per pixel, 4 trailer bytes.
        byte[] wbytes = new byte[width * height * 2 + 12];
        System.arraycopy(ByteUtil.intToByte4(head32(width,height)), 0, wbytes, 0, 4);
        System.arraycopy(ByteUtil.intToByte4(0), 0, wbytes, 4, 4);
        int j = 8;
        for(int i = 0; i < pixels.length; i++) {

            int v = pixels[i];
            System.arraycopy(int2byte2(RGB888ToRGB565(v)), 0, wbytes,
                    j, 2);
            j += 2;
        }
        System.arraycopy(ByteUtil.intToByte4(0), 0, wbytes,
                wbytes.length - 4, 4);

        return wbytes;
    }
}
