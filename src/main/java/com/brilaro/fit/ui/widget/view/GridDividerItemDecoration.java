/*
 * Spaces items in a grid or staggered-grid RecyclerView and paints the gaps. getSpanCount reads
 * the column count from the layout manager. getItemOffsets uses that count and the item's row
 * position to split the spacing so every column gets the same total inset. onDraw then fills a
 * strip under each attached child and a strip to its right in the divider color. Row detection
 * depends on the manager type and, for staggered grids, on its orientation.
 */
package com.brilaro.fit.ui.widget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    /**
     * Gap size in pixels. It is used both for the offsets and for the thickness of the painted
     * strips.
     */
    private int spacing;

    public GridDividerItemDecoration(int spacing, @ColorInt int dividerColor) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制分割线
     */
    private void drawDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // Only children currently attached are drawn, not every adapter item.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams childLayoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int leftH = child.getLeft();
            final int rightH = child.getRight();
            // The horizontal strip starts below the child's bottom margin, is spacing tall and
            // spans the child's width.
            final int topH = child.getBottom() + childLayoutParams.bottomMargin;
            final int bottomH = topH + spacing;
            if (paint != null) {
                c.drawRect(leftH, topH, rightH, bottomH, paint);//横条
            }
            // The names are transposed: leftV/rightV are the y bounds and topV/bottomV are the x
            // bounds. The vertical strip runs from the child's top to spacing below its bottom, so
            // it also covers the corner under the horizontal strip.
            final int leftV = child.getTop();
            final int rightV = child.getBottom() + spacing;
            final int topV = child.getRight() + childLayoutParams.rightMargin;
            final int bottomV = topV + spacing;
            if (paint != null) {
                c.drawRect(topV, leftV, bottomV, rightV, paint);//竖条
            }
        }
    }


    /**
     * 通过LayoutManager 去得到列数，不是网格布局时返回-1
     */
    private int getSpanCount(RecyclerView parent) {

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Stays -1 for any manager other than the two grid types.
        int spanCount = -1;

        if (lm instanceof GridLayoutManager) {

            GridLayoutManager layoutManager = (GridLayoutManager) lm;
            spanCount = layoutManager.getSpanCount();

        } else if (lm instanceof StaggeredGridLayoutManager) {

            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
            spanCount = layoutManager.getSpanCount();

        }
        return spanCount;
    }

    /**
     * 是否是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int itemPos, int spanCount, int childCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Row count is the ceiling of items / spanCount. For example, 7 items in 3 columns
            // make 3 rows, and item 6 sits in row 6/3+1 = 3, the last one.
            int rowCount = childCount % spanCount != 0 ? childCount / spanCount + 1 : childCount / spanCount;
            return rowCount == itemPos / spanCount + 1;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Rounds down to the last full multiple of spanCount, and anything past it counts
                // as last. With 7 and 3 only item 6 qualifies; with exactly 6 items none does.
                childCount = childCount - childCount % spanCount;
                if (itemPos >= childCount) {
                    return true;
                }
            } else {
                // In horizontal staggered grids, each item that ends a column (every spanCount-th)
                // counts.
                if ((itemPos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int itemPos, int spanCount, int childCount) {

        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // For a plain grid and a vertical staggered grid, the first row is positions 0 to
        // spanCount - 1. The horizontal staggered branch applies the same test as isLastRow.
        if (lm instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            int pos = itemPos / spanCount + 1;
            if (pos == 1) {
                return true;
            }
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) lm).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (itemPos < spanCount) {
                    return true;
                }
            } else {
                if ((itemPos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        int spanCount = getSpanCount(parent);
        // Counts every adapter item, not just attached ones, and needs an adapter to be set.
        int childCount = parent.getAdapter().getItemCount();

        boolean lastRaw = isLastRow(parent, itemPos, spanCount, childCount);
        boolean fisrtColume = isFirstRow(parent, itemPos, spanCount, childCount); //第一行加上边距

        // Example with spacing 30 and 3 columns: allSpace 20, eachSpace 10. Column 0 gets left 0
        // and right 20, column 1 left 10 and right 10, column 2 left 20 and right 0. Each pair of
        // neighbours therefore adds up to a 30px gap.
        int allSpace = spacing * (spanCount - 1) / spanCount;
        int leftIndex = itemPos % spanCount;
        int eachSpace = spacing - allSpace;
        int leftSpace = leftIndex * eachSpace;
        int topSpace = 0;

        if (fisrtColume) {
            // The first row gets the same top inset as allSpace (20 in the example). Every item
            // gets spacing as its bottom inset.
            topSpace = (spanCount - 1) * spacing / spanCount;
        }
        int rightSpace = allSpace - leftSpace;

        outRect.set(leftSpace, (int) (fisrtColume ? topSpace : 0), rightSpace, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // onDraw runs before the items draw, so the strips sit beneath the item views.
        drawDividers(c, parent);
    }


}
