/*
 * Fills in the values BaseCustom6621WatchActivity asks its subclasses for, with a 320 by 380
 * default size, its own cache file name, a default foreground drawable, and a template from
 * ImageUtil.getAssetsCacheFile. onCreate adds translucent, dark-themed status bar styling after
 * the base setup.
 */
package com.brilaro.fit.ui.configpage;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.StatusBarUtil;

public class CustomR72WatchActivity extends BaseCustom6621WatchActivity {
    int baseSize = 200;
    int width = 320;
    int height = 380;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true))
            StatusBarUtil.setStatusBarColor(this, com.brilaro.fit.R.color.statusbarColor);
    }

    @Override
    Bitmap convertToWatchBitmap(Bitmap bmp) {
        // Scales both sides by 0.625 and truncates to int. The 320 by 380 default becomes 200 by
        // 237, because 380 * 0.625 = 237.5 truncates to 237, which matches getWatchFormat and
        // getWatchDataType.
        return ImageUtil.scaleBitmap(bmp,
                (int) (bmp.getWidth()*0.625f),
                (int) (bmp.getHeight()*0.625f));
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
        return "customOneWatch1.jpg";
    }

    @Override
    int getWatchDataType() {
        return 237;
    }

    @Override
    int getWatchFormat() {
        return 200;
    }

    @Override
    int getDefaultImageResId() {
        return com.brilaro.fit.R.drawable.watch_foreground;
    }

    @Override
    String getWatchFileName() {
        return "wallpaper.bin";
    }

    @Override
    String getWatchTypeName() {
        // Returns the string ImageUtil.getAssetsCacheFile gives for the named asset.
        return ImageUtil.getAssetsCacheFile(getApplicationContext(), "wallpaper_6621.bin");
    }
}
