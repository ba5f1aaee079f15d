/*
 * Layer drawable that cross-fades from the layer at position to the one after it as degree goes
 * from 0 to 1, and draws only those two layers. setPosition selects the pair and setDegree
 * triggers a redraw.
 */
package com.brilaro.fit.ui.widget.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.NonNull;

public class PageTransitionDrawable extends LayerDrawable {
    private int position;
    private Drawable[] drawables;
    private float degree;
    private int lastPosition;
    private Drawable nextDrawable;
    /**
     * Create a new layer drawable with the list of specified layers.
     *
     * @param layers A list of drawables to use as layers in this new drawable.
     */
    public PageTransitionDrawable(@NonNull Drawable[] layers) {
        super(layers);
        this.drawables = layers;
        // Needs at least one layer; with a single layer the current and next drawables are the
        // same object.
        nextDrawable = drawables[Math.min(1, drawables.length - 1)];
    }


    @Override
    public void draw(Canvas canvas) {
        if(drawables == null) return;
        // Example: degree 0.4 gives alpha 255 - 102 = 153; the next layer is drawn opaque
        // underneath and the current layer fades over it.
        int alpha = 255 - (int)(degree * 255f);
        int next = 255;
        Drawable currentDrawable = drawables[position];
        int currentPosition = position;

        // The next layer is looked up again only after position changes; on the last layer it is
        // the current layer itself.
        if(lastPosition != currentPosition) {
            if(position != drawables.length - 1) {
                nextDrawable = drawables[position + 1];
            } else {
                nextDrawable = drawables[position];
            }
        }

        currentDrawable.setAlpha(alpha);
        nextDrawable.setAlpha(next);

        nextDrawable.draw(canvas);
        currentDrawable.draw(canvas);

        lastPosition = position;
    }

    public void setDegree(float deg) {
        degree = deg;
        invalidateSelf();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
