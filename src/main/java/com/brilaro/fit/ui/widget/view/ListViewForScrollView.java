/*
 * ListView that reports a height large enough for all of its rows, ignoring the height limit
 * passed down by its parent, so every row is laid out at once.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 重写 onMeasure 确保 List 的高度是 WARP_CONTENT;
    @Override
    protected void onMeasure(int maxWidth, int maxHeight) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so AT_MOST with it lets the list take its full content height.
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(maxWidth, height);
    }
}
