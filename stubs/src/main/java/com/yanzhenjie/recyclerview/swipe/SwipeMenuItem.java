// A small working replacement for yanzhenjie SwipeRecyclerView 1.x's SwipeMenuItem (a stand-in for the
// support-library build): one coloured, labelled button of a swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.TypedValue;

public class SwipeMenuItem {

    int backgroundColor;
    String text;
    int textColor = 0xFF000000;
    final float textSize;
    int width = -2;
    int height = -2;

    public SwipeMenuItem(Context context) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Width in px. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Height in px, or MATCH_PARENT (-1) for the row's height. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
