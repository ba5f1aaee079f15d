// A small working replacement for haibin CalendarView's CalendarLayout (library not served): the vertical
// container of a CalendarView and the content below it; it keeps the month view expanded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private boolean mExpanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final boolean isExpand() {
        return mExpanded;
    }

    /** Shows the full month of the calendar child; true once it is expanded. */
    public boolean expand() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                child.setVisibility(VISIBLE);
            }
        }
        mExpanded = true;
        return true;
    }
}
