/*
 * Draws grouped RecyclerView decorations for a calorie list: a thin color divider above ordinary
 * rows, and a date/calorie header bar above each row whose adapter position is a key in the
 * CaloInfo map. getItemOffsets reserves the space, onDraw paints dividers and inline headers into
 * it, and onDrawOver paints a pinned copy of the current group's header over the top of the list.
 * The pinned header is pushed upward as the next group's row reaches it. setCaloInfos and
 * setHeaderHeight must be called before layout, because every pass reads the map and headerHeight.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.entity.CaloInfo;

import java.util.HashMap;
import java.util.Map;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of each header bar. It stays 0 until setHeaderHeight is called, so headers
     * get no space or background before that.
     */
    private int          headerHeight;
    
    /**
     * textHeight is the full font box (bottom minus the negative top), and textDescent is how far
     * that box reaches below the baseline. Together they let the text be centered in a bar.
     */
    private float        textDescent;
    private float        textHeight;
    private Context        context;
    private Drawable       divider;
    private int            dividerWidth, dividerHeight;
    /**
     * Keys are positions that start a group. Each value supplies the date and calories shown in
     * that group's header.
     */
    private Map<Integer, CaloInfo> caloInfoMap = new HashMap<>();
    private Paint          backgroundPaint;
    private Paint          textPaint;
    private static final   int[]            DIVIDER_ATTRS  = new int[] { android.R.attr.listDivider };
    private                boolean          stickyEnabled  = true;
    
    /**
     * Default division line
     */
    public FloatingItemDecoration(Context context, @ColorInt int dividerColor, @Dimension float dividerWidth, @Dimension float dividerHeight) {
        divider = new ColorDrawable(dividerColor);
        // Converted from dp to pixels and truncated by the cast. For example, 0.5dp at density 3
        // gives 1px.
        this.dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, context.getResources().getDisplayMetrics());
        this.dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, context.getResources().getDisplayMetrics());
        initPaints(context);
    }
    
    private String getCaloriesAt(int position) {
        // Scans backward for the nearest group start at or before the position. With keys {0, 5},
        // position 7 resolves to key 5, and position 3 resolves to key 0.
        for (int adapterPosition = position; adapterPosition >= 0; adapterPosition--)
            if (caloInfoMap.containsKey(adapterPosition)) return caloInfoMap.get(adapterPosition).calories + "";
        // Returns null only when no key lies at or before the position, for example when the map
        // is empty.
        return null;
    }
    
    private String getDateAt(int position) {
        for (int adapterPosition = position; adapterPosition >= 0; adapterPosition--)
            if (caloInfoMap.containsKey(adapterPosition)) return caloInfoMap.get(adapterPosition).date;
        return null;
    }
    
    
    private void initPaints(Context context) {
        this.context=context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Text is 16sp, white, and anti-aliased. The font metrics below depend on this size, so
        // they must be read after it is set.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = metrics.bottom - metrics.top;
        textDescent = metrics.bottom;
        
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.step_caloritem_color));
    }
    
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // A row with no entry gets a divider strip. A row that starts a group gets a full
            // header instead.
            if (!caloInfoMap.containsKey(params.getViewLayoutPosition())) {
                // The strip fills the dividerHeight gap that getItemOffsets left directly above
                // the row, outside its top margin.
                int top = view.getTop() - params.topMargin - dividerHeight;
                int bottom = top + dividerHeight;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } else {
                int top = view.getTop() - params.topMargin - headerHeight;
                int bottom = top + headerHeight;
                c.drawRect(left, top, right, bottom, backgroundPaint);
                float textLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                // Baseline that vertically centers the text. With headerHeight 100, textHeight 40
                // and descent 10, the baseline is bottom − 30 − 10, so the font box spans from
                // bottom−70 to bottom−30.
                float textBottom = bottom - (headerHeight - textHeight) / 2 - textDescent;
                c.drawText(caloInfoMap.get(params.getViewLayoutPosition()).date, textLeft, textBottom, textPaint);
                String label = caloInfoMap.get(params.getViewLayoutPosition()).calories + context.getString(R.string.calo);
                float textWidth = textPaint.measureText(label);
                // Right-aligns the calorie label with a 10dp margin from the list's right edge by
                // subtracting the measured label width.
                float x = parent.getWidth() - textWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                c.drawText(caloInfoMap.get(params.getViewLayoutPosition()).calories + context.getString(R.string.calo), x, textBottom, textPaint);
            }
        }
    }
    
    /**
     * call before onDraw
     */
    public void setCaloInfos(Map<Integer, CaloInfo> caloInfos) {
        // Replaces the previous contents rather than merging with them, so positions missing from
        // the new map lose their headers.
        caloInfoMap.clear();
        caloInfoMap.putAll(caloInfos);
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Looks up by adapter position, so the map keys must match adapter positions.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (caloInfoMap.containsKey(position)) {
            // The top inset is where onDraw paints the header bar or divider for this row.
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }
    
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }
    
    /**
     * 粘性头部:
     * onDrawOver is called after all of the RecyclerView's children have been drawn, so the sticky header is drawn on top of them.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (!stickyEnabled) { return; }
        //获取第一条可见的 item 位置
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Returns -1 when no rows are laid out, and nothing is pinned in that case.
        int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemIndex == -1) {
            return;
        }
        //获取当前需要悬浮显示的头部内容
        String stickyChar = getDateAt(firstVisibleItemIndex);
        if (TextUtils.isEmpty(stickyChar)) {
            return;
        }
        //获取列表中首个RecyclerView.ViewHolder,计算移动距离
        boolean flag = false;
        // Whenever the current row has a date, the backward scan also finds one for the following
        // row, so nextChar is the next position in practice.
        int nextChar = getDateAt(firstVisibleItemIndex + 1) != null ? firstVisibleItemIndex + 1 : -1;
        // A different date at the next position means that row starts a new group, so the pinned
        // header may need to move out of its way.
        if (nextChar != -1 && !stickyChar.equals(getDateAt(nextChar))) {
            View itemView = parent.findViewHolderForAdapterPosition(firstVisibleItemIndex).itemView;
            // Pushes the header up only once the first row's bottom edge has risen above the
            // header's height.
            if (itemView.getTop() + itemView.getMeasuredHeight() < headerHeight) {
                // 执行移动动画
                canvas.save();
                flag = true;
                // move canvas from current position to next view's top position
                canvas.translate(0, itemView.getTop() + itemView.getMeasuredHeight() - headerHeight);
            }
        }
        
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The pinned bar sits at the list's top padding and spans the same width as the inline
        // headers.
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;
        //绘制背景
        canvas.drawRect(left, top, right, bottom, backgroundPaint);
        float textLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        float textY = bottom - (headerHeight - textHeight) / 2 - textDescent;
        //绘制文字
        canvas.drawText(stickyChar, textLeft, textY, textPaint);
        // Calories come from the same owning group as the date.
        String label = getCaloriesAt(firstVisibleItemIndex) + context.getString(R.string.calo);
        float x = parent.getWidth() - textPaint.measureText(label) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        canvas.drawText(label, x, textY, textPaint);
        
        
        // The restore is paired only with the save made for the push-up shift.
        if (flag) {
            canvas.restore();
        }
    }
    
    
    /**
     * Takes pixels. Set this before the list lays out so the offsets and the drawn bars agree.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}
