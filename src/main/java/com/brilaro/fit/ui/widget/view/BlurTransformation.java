/*
 * Glide bitmap transformation that applies RenderScript's built-in Gaussian blur at the radius
 * given to the constructor. One RenderScript context is created per instance and reused by every
 * transform. Each call copies the input, blurs the copy and returns it. The disk cache key
 * includes the radius, so results with different radii are stored apart.
 */
package com.brilaro.fit.ui.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private RenderScript renderScript;

    private int radius;

    // 通过context来创建RenderScript
    public BlurTransformation(Context context, int r) {

        renderScript = RenderScript.create(context);
        // ScriptIntrinsicBlur only accepts radii above 0 and up to 25; setRadius throws for values
        // outside that range.
        radius = r;
    }

    @Override
    @TargetApi(17)
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // The blur writes into a mutable ARGB_8888 copy whose 4-byte pixels match U8_4. outWidth
        // and outHeight are not used, so the result keeps the input's size.
        Bitmap blurBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        final Allocation input = Allocation.createFromBitmap(renderScript, blurBitmap,
                Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // The output allocation has the same type, and so the same size and element, as the input.
        final Allocation output = Allocation.createTyped(renderScript, input.getType());

        final ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur
                .create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);

        // The result is copied back into the same bitmap the input allocation was made from, so
        // blurBitmap holds the blurred pixels when it is returned.
        output.copyTo(blurBitmap);

        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();

        return blurBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

        // The key includes the radius, so blurs with different radii get separate cache entries.
        messageDigest.update(("blur transformation" + radius).getBytes());
    }

}
