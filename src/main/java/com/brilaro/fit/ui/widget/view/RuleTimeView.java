package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.brilaro.fit.utils.DensityUtils;

/**
 * Horizontal ruler inside a MyHorizontalScrollView for choosing a fitness duration. One unit is
 * one minute, split into six ticks of ten seconds; every unit has a long tick and its number.
 * Half a screen of empty space on each side lets every value reach the middle, where the layout
 * draws the pointer. The value under the pointer (in units, with fractions) is reported through
 * onChangedListener whenever the scroll view moves (setScrollerChanaged).
 */
public class RuleTimeView extends BaseRuleView {

    public interface OnChangedListener {
        void onChanged(float value);
    }

    protected int ticksPerUnit = 6;
    protected int maxUnit = 60;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private MyHorizontalScrollView horizontalScrollView;
    private OnChangedListener listener;

    public RuleTimeView(Context context) {
        this(context, null);
    }

    public RuleTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = DensityUtils.dip2px(context, 8);
        textGap = DensityUtils.dip2px(context, 6);
        smallHeight = DensityUtils.dip2px(context, 11);
        largeHeight = DensityUtils.dip2px(context, 27);
        linePaint.setColor(0xFFBEBEBE);
        linePaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
        textPaint.setColor(0xFF929292);
        textPaint.setTextSize(DensityUtils.dip2px(context, 12));
    }

    public void onChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setHorizontalScrollView(MyHorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

    /**
     * Scrolls so that value (in units) is under the pointer, once the ruler is laid out.
     */
    public void setDefaultScaleValue(final float value) {
        post(() -> {
            if (horizontalScrollView != null) {
                horizontalScrollView.scrollTo((int) (value * ticksPerUnit * gap), 0);
            }
            if (listener != null) {
                listener.onChanged(value);
            }
        });
    }

    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        float value = l / (ticksPerUnit * gap);
        value = Math.max(0, Math.min(maxUnit, value));
        if (listener != null) {
            listener.onChanged(value);
        }
    }

    /**
     * The text under the long tick of unit.
     */
    protected String label(int unit) {
        return String.valueOf(unit);
    }

    private int sidePadding() {
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (sidePadding() * 2 + maxUnit * ticksPerUnit * gap);
        int height = resolveSize((int) (largeHeight + textGap + textPaint.getTextSize() * 2), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = sidePadding();
        float top = getPaddingTop();
        int ticks = maxUnit * ticksPerUnit;
        for (int i = 0; i <= ticks; i++) {
            float x = start + i * gap;
            boolean large = i % ticksPerUnit == 0;
            canvas.drawLine(x, top, x, top + (large ? largeHeight : smallHeight), linePaint);
            if (large) {
                String text = label(i / ticksPerUnit);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                canvas.drawText(text, x - textBounds.width() / 2f, top + largeHeight + textGap + textBounds.height(), textPaint);
            }
        }
    }
}
