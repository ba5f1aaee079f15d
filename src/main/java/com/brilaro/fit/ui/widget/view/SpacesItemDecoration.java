/*
 * Adds a bottom offset of space pixels under every adapter item except the last, and paints that
 * strip in one colour. getItemOffsets reserves the gap during layout and onDraw fills the reserved
 * area beneath each visible child. Both apply the same skip rule, which keeps the painted strips
 * lined up with the gaps.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView decoration that leaves a gap of the given height below every item but the last
 * and fills it with the given colour.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Height in pixels of each gap, used both as the bottom offset and as the height of the
     * painted strip.
     */
    private final int space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SpacesItemDecoration(int color, int space) {
        this.space = space;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param color colour of the gap
     * @param space gap height in pixels
     */
    public static SpacesItemDecoration createVertical(Context context, int color, int space) {
        return new SpacesItemDecoration(color, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only positions below itemCount - 1 get the gap: with five items, positions 0 to 3 get it
        // and 4 gets none. A missing adapter, or a view with NO_POSITION such as one being
        // removed, gets a zero offset.
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin so it lands inside the offset area,
            // and it spans the parent's width between its horizontal paddings.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + space, paint);
        }
    }
}
