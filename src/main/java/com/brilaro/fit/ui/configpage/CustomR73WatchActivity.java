/*
 * Fills in the values BaseCustom6621WatchActivity asks its subclasses for, with a 356 by 400
 * default size, its own cache file name, a default foreground drawable, and a template from
 * ImageUtil.getAssetsCacheFile. onCreate adds translucent, dark-themed status bar styling after
 * the base setup.
 */
package com.brilaro.fit.ui.configpage;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.StatusBarUtil;

public class CustomR73WatchActivity extends BaseCustom6621WatchActivity {
    int baseSize = 200;
    int width = 356;
    int height = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true))
            StatusBarUtil.setStatusBarColor(this, com.brilaro.fit.R.color.statusbarColor);
    }

    @Override
    Bitmap convertToWatchBitmap(Bitmap bmp) {
        // Scales to a fixed 237 by 267 whatever the input size, the same pair that getWatchFormat
        // and getWatchDataType return.
        return ImageUtil.scaleBitmap(bmp,237,267);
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
        return "customOneWatchr73.jpg";
    }

    @Override
    int getWatchDataType() {
        return 267;
    }

    @Override
    int getWatchFormat() {
        return 237;
    }

    @Override
    int getDefaultImageResId() {
        return com.brilaro.fit.R.drawable.watchr73_forgound;
    }

    @Override
    String getWatchFileName() {
        return "wallpaper.bin";
    }

    @Override
    String getWatchTypeName() {
        // Returns the string ImageUtil.getAssetsCacheFile gives for the named asset.
        return ImageUtil.getAssetsCacheFile(getApplicationContext(), "wallpaper_base_r73.bin");
    }
}
