/*
 * Builds a screenshot by drawing a map bitmap and then chosen views onto a canvas the size of
 * their container. It can save the result as a PNG in the app's external pictures folder on a
 * background thread, then notify a Handler. Views are placed using their getLeft/getTop, which are
 * relative to their own parent, so the layout only matches for direct children of the container.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotHelper {

    /**
     * 明确截图区域
     *
     * @param mBitmap       地图截图
     * @param container     View容器
     * @param mMapView      MapView
     * @param viewGroupList ViewGroup or View
     * @return
     */
    public static Bitmap getMapAndViewScreenShot(Bitmap mBitmap, ViewGroup container, View mMapView, View... viewGroupList) {
        // The container must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap screenShotBitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas iCanvas = new Canvas(screenShotBitmap);
        // The map bitmap goes first, so the overlaid views are drawn on top of it in argument
        // order.
        iCanvas.drawBitmap(mBitmap, mMapView.getLeft(), mMapView.getTop(), null);
        for (View viewGroup : viewGroupList) {
            viewGroup.setDrawingCacheEnabled(true);
            // The drawing cache is enabled only while the view is copied, then turned off again.
            iCanvas.drawBitmap(viewGroup.getDrawingCache(), viewGroup.getLeft(), viewGroup.getTop(), null);
            viewGroup.setDrawingCacheEnabled(false);
        }
        return screenShotBitmap;
    }

    /**
     * When external storage is not mounted nothing is written and no message is sent. A
     * FileNotFoundException is printed, and in that case the bitmaps are kept and the Handler is
     * not notified either.
     */
    public static void saveScreenShot(final Context context, final Bitmap bitmapTop, final ViewGroup container, final View mMapView, final String fileName, final Handler mOrientationHandler, final ViewGroup containers) {

        new Thread() {
            public void run() {
                final Bitmap screenShotBitmap = getMapAndViewScreenShot(bitmapTop, container, mMapView, containers);
                //获取SD卡是否存在标志
                boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (sdCardExist) {
                    //获取图片目录
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ruilisport");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // A file with the same name in the "ruilisport" folder is overwritten.
                    File fileFull = new File(file, fileName + ".png");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(fileFull);
                        //压缩
                        screenShotBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        // Both the composite and the supplied bitmapTop are recycled here, so the
                        // caller must not use bitmapTop after a successful save.
                        screenShotBitmap.recycle();
                        bitmapTop.recycle();
                        // What = 1 tells the handler the save has finished.
                        mOrientationHandler.sendEmptyMessage(1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }.start();

    }

}
