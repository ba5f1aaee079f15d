// A small working replacement for bm PhotoView's Info (library not served): where a PhotoView and its image
// were on screen, and at which zoom, so another PhotoView can animate from or to it.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    final RectF mRect = new RectF();
    final RectF mImgRect = new RectF();
    final float mScale;

    Info(RectF rect, RectF imgRect, float scale) {
        mRect.set(rect);
        mImgRect.set(imgRect);
        mScale = scale;
    }
}
