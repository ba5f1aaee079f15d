/*
 * ListView that always shows all of its rows instead of scrolling on its own, for use inside a
 * parent that scrolls.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// ListView that measures to the full height of its items
public class SquareListView extends ListView {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView measure every child and report their total
        // height. The shift by 2 keeps the size clear of the two high bits that MeasureSpec uses
        // for the mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SquareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
