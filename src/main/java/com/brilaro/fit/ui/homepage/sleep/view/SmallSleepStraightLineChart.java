/*
 * Draws from values stored by the setters: the total length, each segment's duration and state,
 * optional start minutes, and the two time labels. refresh then invalidates so onDraw repaints.
 * onDraw reserves a bottom strip for the labels and scales every segment by width over total. All
 * bars share one bottom edge, and the more awake the state, the higher the bar rises.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

import java.util.List;

/**
 * Small sleep bar of one night for the list rows: the segments from the start to the end of sleep
 * across the width, each placed at its start minute and as wide as its duration, in the colour and
 * height of its state (0 deep, 1 light, 2 awake), with the start and end times under it. Call
 * refresh after setting the data.
 */
public class SmallSleepStraightLineChart extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    /**
     * The length the full width stands for, in the same unit as the durations. At 0 or below no
     * segments are drawn, which also avoids dividing by it.
     */
    private int allDurationTime;
    private int[] perDurationTime;
    private int[] durationStatus;
    /**
     * Minute of the day at which each segment starts (0 to 1439). When this list is absent,
     * segments are laid end to end.
     */
    private List<Integer> durationStartPos;
    private String startSleepTime = "";
    private String endSleepTime = "";

    public SmallSleepStraightLineChart(Context context) {
        this(context, null);
    }

    public SmallSleepStraightLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallSleepStraightLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF929292);
        textPaint.setTextSize(DensityUtils.dip2px(context, 9));
    }

    public void setAllDurationTime(int duration) {
        this.allDurationTime = duration;
    }

    public void setPerDurationTime(int[] times) {
        this.perDurationTime = times;
    }

    public void setDurationStatus(int[] status) {
        this.durationStatus = status;
    }

    public void setDurationStartPos(List<Integer> pos) {
        this.durationStartPos = pos;
    }

    /**
     * Null becomes an empty string, so drawText always gets a string.
     */
    public void setStartSleepTime(String time) {
        this.startSleepTime = time == null ? "" : time;
    }

    public void setEndSleepTime(String time) {
        this.endSleepTime = time == null ? "" : time;
    }

    /**
     * The setters only store values, so this redraw must follow them.
     */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height of a time label, measured on every draw so the bar leaves room for it plus 3dp.
        textPaint.getTextBounds("00:00", 0, 5, textBounds);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float barTop = getPaddingTop();
        float barBottom = getHeight() - getPaddingBottom() - textBounds.height() - DensityUtils.dip2px(getContext(), 3);
        // The bar area is split into thirds. For example, 60px gives level 20: awake bars start at
        // the top, light bars 20px down and deep bars 40px down, all ending at barBottom.
        float level = (barBottom - barTop) / 3;

        if (perDurationTime != null && durationStatus != null && allDurationTime > 0) {
            // Uses the shorter array, so arrays of different lengths never index past either one.
            int count = Math.min(perDurationTime.length, durationStatus.length);
            float offset = 0;
            for (int i = 0; i < count; i++) {
                float start = offset;
                // For example, a first segment at 1410 and this one at 30 give (30-1410+1440)%1440
                // = 60.
                if (durationStartPos != null && i < durationStartPos.size() && durationStartPos.size() > 0) {
                    // Minutes since the first segment began, across midnight.
                    start = (durationStartPos.get(i) - durationStartPos.get(0) + 1440) % 1440;
                }
                // For example, width 300, total 480 and start 60 place x at left + 37.5, and a
                // 120-minute segment is 75 wide.
                float x = left + width * start / allDurationTime;
                float w = width * perDurationTime[i] / allDurationTime;
                float top;
                // Any status other than 1 or 2 is drawn as deep sleep.
                switch (durationStatus[i]) {
                    case 2: // 清醒
                        barPaint.setColor(getResources().getColor(R.color.sleepsobercolor));
                        top = barTop;
                        break;
                    case 1: // 浅睡
                        barPaint.setColor(getResources().getColor(R.color.sleeplightcolor));
                        top = barTop + level;
                        break;
                    default: // 深睡
                        barPaint.setColor(getResources().getColor(R.color.sleepdeepcolor));
                        top = barTop + level * 2;
                        break;
                }
                // The right edge is clamped, so a segment running past the total stops at the end
                // of the bar.
                canvas.drawRect(x, top, Math.min(x + w, left + width), barBottom, barPaint);
                // Used only when no start minute applies; it places the next segment right after
                // this one.
                offset = start + perDurationTime[i];
            }
        }

        float textY = getHeight() - getPaddingBottom();
        canvas.drawText(startSleepTime, left, textY, textPaint);
        // The end label is right-aligned by subtracting its measured width.
        float endWidth = textPaint.measureText(endSleepTime);
        canvas.drawText(endSleepTime, left + width - endWidth, textY, textPaint);
    }
}
