package com.brilaro.fit.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Builds a custom watch face file: the watch type's template (a .bin from the assets) followed by
 * the background picture and its thumbnail, each in the watch picture format of ImageToFile
 * (size header, then RGB565 pixels).
 */
public class FileCompareUtil {

    /**
     * @param width        background width in pixels
     * @param height       background height in pixels
     * @param thumbWidth   thumbnail width in pixels
     * @param thumbHeight  thumbnail height in pixels
     * @param templatePath the watch type's template file
     * @param background   the chosen picture, at least width by height
     * @param thumbnail    the picture with the watch's foreground, at least thumbWidth by thumbHeight
     * @param dstPath      the file to write
     * @return "" when the file is written, else what went wrong
     */
    public String generatorWatchFile(Context context, int width, int height, int thumbWidth, int thumbHeight,
                                     String templatePath, Bitmap background, Bitmap thumbnail, String dstPath) {
        try {
            byte[] template = DigitalTrans.File2String(templatePath);
            File dst = new File(dstPath);
            File dir = dst.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(dst)) {
                out.write(template);
                out.write(ImageToFile.imageToWatchFile(background, width, height));
                out.write(ImageToFile.imageToWatchFile(thumbnail, thumbWidth, thumbHeight));
            }
            return "";
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return e.toString();
        }
    }
}
