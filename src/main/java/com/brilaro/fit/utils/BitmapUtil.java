package com.brilaro.fit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (a url, a file path or a resource id) into an ImageView through Glide. A request
 * for a finishing or destroyed activity is dropped.
 */
public class BitmapUtil {

    public static void loadBitmap(Context context, Object source, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(source).into(imageView);
    }

    /**
     * @param placeholderId shown while loading
     * @param errorId       shown when the image cannot be loaded
     */
    public static void loadBitmap(Context context, Object source, int placeholderId, int errorId, ImageView imageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(source).placeholder(placeholderId).error(errorId).into(imageView);
    }
}
