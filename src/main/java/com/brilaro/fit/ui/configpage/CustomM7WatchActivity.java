/*
 * Fills in the device-specific values that BaseCustom6621WatchActivity asks its subclasses for: a
 * 135 by 240 default size, cache and output file names, a default foreground drawable, and a
 * template obtained through ImageUtil.getAssetsCacheFile. onCreate adds translucent, dark-themed
 * status bar styling after the base setup.
 */
package com.brilaro.fit.ui.configpage;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.StatusBarUtil;

public class CustomM7WatchActivity extends BaseCustom6621WatchActivity {
    int width = 135;
    int height = 240;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true))
            StatusBarUtil.setStatusBarColor(this, com.brilaro.fit.R.color.statusbarColor);
    }

    @Override
    Bitmap convertToWatchBitmap(Bitmap bmp) {
        // Scales to a fixed 90 by 160 whatever the input size, the same pair that getWatchFormat
        // and getWatchDataType return.
        return ImageUtil.scaleBitmap(bmp,90,160);
    }

    @Override
    int getDefaultHeight() {
        return height;
    }

    @Override
    int getDefaultWidth() {
        return width;
    }

    @Override
    String getCacheFileName() {
        return "customOneWatchm7.jpg";
    }

    @Override
    int getWatchDataType() {
        return 160;
    }

    @Override
    int getWatchFormat() {
        return 90;
    }

    @Override
    int getDefaultImageResId() {
        return com.brilaro.fit.R.drawable.m7_forgound;
    }

    @Override
    String getWatchFileName() {
        return "wallpaper.bin";
    }

    @Override
    String getWatchTypeName() {
        // Returns the string that ImageUtil.getAssetsCacheFile gives for the named asset, not the
        // bare asset name.
        return ImageUtil.getAssetsCacheFile(getApplicationContext(), "wallpaper_m7.bin");
    }
}
