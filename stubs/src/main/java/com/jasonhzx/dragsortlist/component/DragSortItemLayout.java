// A small working replacement for jasonhzx DragSortList's DragSortItemLayout (library not served; its
// member names are kept as the app's code uses them): the row container of a drag-sort list.
package com.jasonhzx.dragsortlist.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragSortItemLayout extends FrameLayout {

    public DragSortItemLayout(Context context) {
        super(context);
    }

    public DragSortItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
