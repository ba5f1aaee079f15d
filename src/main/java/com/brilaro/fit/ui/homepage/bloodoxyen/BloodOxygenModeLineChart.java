/*
 * Draws a bar chart of integer percentage values over a fixed number of horizontal slots, with
 * dashed grid lines and percent labels on the left, slot labels underneath, and bar selection by
 * touch. Each onDraw recomputes the layout from the view size, then runs drawYAxis,
 * drawBottomLabels and drawDataLine in that order, because each step reads fields the step before
 * it sets: chartLeft from the axis, and xLabels from the bottom labels. Callers supply parallel
 * lists of values and slot indices through setDailyList or setPotPosition, and the slot count
 * through setBottomShowItemNum. The selection lives in selectedIndex, which is set by touch or
 * setTouchPos; the selected bar is redrawn opaque with a vertical marker and reported to the
 * listener while drawing.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenModeLineChart extends View {
    private Context context;
    /**
     * Number of equal-width slots across the chart; 7, 12 and 24 get their own label layouts and
     * any other count is labelled every fourth slot.
     */
    public int bottomShowItemNum;
    Paint linePaint;
    Paint highlightPaint;
    Paint labelPaint;
    Paint blackTextPaint;
    Paint gridPaint;
    int lineColor = 0xffe97bd2;
    int lineWidth =dp( 0.5f);
    /**
     * Slot width in pixels, set in drawDataLine as (chartWidth - chartLeft) / bottomShowItemNum;
     * it stays 0 until data has been drawn once.
     */
    float itemStep = 0;
    float chartWidth = 0, chartHeight = 0;
    String stepLabel = "10000步";
    String touchLabel = "1000";
    String timeLabel = "00:00";
    Rect textBounds;
    private Rect pointRect;
    /**
     * scaleMin and scaleMax are copied from minValue and maxValue on every data draw, so only
     * those two fields decide the vertical range.
     */
    private float scaleMin = 90f;
    float scaleMax = 100f;
    private float maxValue = 100f;
    private float minValue = 0;
    /**
     * Left edge of the plotting area, written by drawYAxis just past the widest percent label and
     * read by every x-position calculation after it.
     */
    float chartLeft = 0;
    /**
     * valueList and indexList are parallel: entry i holds a value and the slot it is drawn in, and
     * the draw and touch code index both with the same i, so they must have equal lengths.
     */
    List<Integer> valueList = new ArrayList<>();
    List<Integer> indexList = new ArrayList<>();
    List<String> labelTexts = new ArrayList<>();
    List<String> xLabels = new ArrayList<>();
    float smallGap = dp(2);
    float chartBottom = 0;
    float bottomLabelY=0;
    float barWidth = 0;
    float itemSpacing = dp(3);//每个数据间的间隔
    /**
     * baseY is the pixel row for the bottom of the range, where bars start; topY is the row for
     * the top of the range, and chartHeight is the gap between them.
     */
    float baseY = 0;
    float topY = 0;
    float tickSize = dp(3);
    float barHalfWidth = dp(4);
    /**
     * Position in valueList of the selected bar, or -1 for none; it must stay below the list sizes
     * because drawing reads both lists at this index.
     */
    int selectedIndex = -1;
    DisplayMetrics displayMetrics;
    private OnItemClicked listener;
    float gapOffset = 0f;
    int topMargin;

    public interface OnItemClicked {
        void onItem(int pos);
    }

    public BloodOxygenModeLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BloodOxygenModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Converts dp to pixels, rounding half away from zero; for example, at density 2.75, dp(3)
     * gives 8.25 + 0.5, which truncates to 8.
     */
    private int dp(float value) {
        return (int) (getContext().getResources().getDisplayMetrics().density * value + (value >= 0 ? 1 : -1) * 0.5f);
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dp(11));

        highlightPaint = new Paint();
        highlightPaint.setColor(0xffff6024);
        highlightPaint.setStrokeWidth(1);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(0xffe9e9e9);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(3);
        gridPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dp(2), dp(2)}, 0);
        gridPaint.setPathEffect(dashPathEffect);

        labelPaint = new Paint();
        labelPaint.setColor(0xff777777);
        labelPaint.setAntiAlias(true);

        blackTextPaint = new Paint();
        blackTextPaint.setColor(0xff000000);
        blackTextPaint.setTextSize(dp(12));
        blackTextPaint.setAntiAlias(true);
        labelPaint.setTextSize(dp(12));
        // The view has no size yet during construction, so these are normally 0; onDraw recomputes
        // both before they are used.
        chartWidth = getWidth();
        chartHeight = getHeight();
        textBounds = new Rect();
        // textBounds holds the height of a time string and is reused by onDraw and drawYAxis to
        // set aside room for one line of label text.
        labelPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private float indexToX(int index) {
        return chartLeft + index * itemStep;
    }

    /**
     * Maps each value to a bar height, clamping it to the range so that nothing exceeds the top;
     * anything at or below scaleMin becomes a zero-height bar. With min 92 and max 100, the value
     * 96 gives 4 / 8 = 0.5, so its top sits halfway between baseY and topY.
     */
    private void drawDataLine(Canvas canvas) {
        //柱状图顶部圆角
        int size = indexList.size();
        // Uses the same slot width as drawBottomLabels, so each bar lines up with its slot label.
        itemStep = (chartWidth - chartLeft) / bottomShowItemNum;
        barWidth = itemStep;
        scaleMax=maxValue;
        scaleMin=minValue;
        maxValue=scaleMax;

        // This local barWidth is the pixel width of the first slot label; each bar's centre is
        // offset from its slot start by (labelWidth - barHalfWidth) / 2, which needs xLabels to
        // have been filled by drawBottomLabels earlier in the same draw.
        float barWidth = linePaint.measureText(xLabels.get(0));
        // Unselected bars use the line colour with alpha 0x80, so the selected bar drawn later in
        // full colour stands out.
        linePaint.setColor(0x80e97bd2);
        // The pair loop below never runs for a single entry, so that case draws its one bar here.
        if (size ==1) {
            float value = (int) valueList.get(0);

            if (value > maxValue)
                value = maxValue;

            value -= scaleMin;
            if (value < 0)
                value = 0;

            float drawX = indexToX((int) indexList.get(0));

            float drawX2 = drawX + (barWidth - barHalfWidth) / 2f;//开始画某个日期位置
            float y = baseY - (value / (scaleMax - scaleMin)) * chartHeight;
            drawRoundBar(canvas, drawX2, y, valueList.get(0));
        }
        float lastValue = 0f;
        // Draws bar i on each pass and, on the final pass, bar i + 1 too, so with n entries every
        // bar is drawn exactly once: for n = 3, passes i = 0 and i = 1 draw bars 0, 1 and 2.
        for (int i = 0; i < size - 1; i++) {
            float firstValue = (int) valueList.get(i);
            float secondVal = (int) valueList.get(i + 1);
            if (firstValue > maxValue)
                firstValue = maxValue;
            if (secondVal > maxValue)
                secondVal = maxValue;

            firstValue -= scaleMin;
            if (firstValue < 0)
                firstValue = 0;
            secondVal -= scaleMin;
            if (secondVal < 0)
                secondVal = 0;

            float firstValuex = indexToX(indexList.get(i).intValue());

            float firstValuex2 = firstValuex + (barWidth - barHalfWidth) / 2f;//开始画某个日期位置
            float secondx = indexToX(indexList.get(i + 1).intValue());
            float secondx2 = secondx + (barWidth - barHalfWidth) / 2f;
            float firstValuey = baseY - ((firstValue) / (scaleMax - scaleMin)) * chartHeight;
            float secondValuey = baseY - ((secondVal) / (scaleMax - scaleMin)) * chartHeight;
              drawRoundBar(canvas,firstValuex2,firstValuey, valueList.get(i));

            if (i == size - 2) {//最后一根要特殊处理
                lastValue = valueList.get(i + 1);
                drawRoundBar(canvas, secondx2, secondValuey, lastValue);
            }

        }

        // 高亮选中的柱子
        if (selectedIndex >= 0) {
            linePaint.setColor(lineColor);
            int idAx = indexList.get(selectedIndex).intValue();
            float selectStep = valueList.get(selectedIndex).intValue();
            float drawX = indexToX((int) indexList.get(selectedIndex).intValue());
            float drawX2 = drawX + (barWidth - barHalfWidth) / 2f;
            // Only the lower bound is clamped here, so a selected value above maxValue gives a bar
            // top above topY.
            float y=baseY-(Math.max(selectStep-scaleMin,0)/(scaleMax-scaleMin))*chartHeight;
            String text = selectStep + "";
            Rect textBaounds = new Rect();
            highlightPaint.getTextBounds(text, 0, text.length(), textBaounds);
            drawRoundBar(canvas,drawX2,y, lastValue);
            canvas.drawLine(drawX2,baseY,drawX2,(baseY-chartHeight), highlightPaint);//点击之后的竖条
            // The listener fires on every redraw while a bar is selected, not only when the user
            // taps, so it can be called many times with the same position.
            if (null != this.listener) {
                listener.onItem(selectedIndex);
            }
        }

    }

    /**
     * Fills a rectangle 2 * barHalfWidth wide from y down to baseY, using whatever colour and
     * style linePaint currently holds; the value argument only updates touchLabel.
     */
    void drawRoundBar(Canvas canvas, float x2, float y, float value) {
        touchLabel = value + "";
        pointRect = new Rect();
        RectF rect = new RectF(x2 - barHalfWidth, y,
                x2 + barHalfWidth, baseY);

        Path path = new Path();

        // Radii go in pairs clockwise from the top-left corner, so only the two top corners are
        // rounded, with a radius of 30 pixels.
        path.addRoundRect(rect, new float[]{
                30f, 30f,
                30f, 30f,
                0, 0,
                0, 0,
        }, Path.Direction.CW);
        canvas.drawPath(path, linePaint);
    }

    /**
     * Draws five evenly spaced percent labels and dashed lines from minValue to maxValue, then
     * sets chartLeft. With no indices the range falls back to 0–100, giving 0, 25, 50, 75 and
     * 100%; with setDailyList's 92–100 it gives 92, 94, 96, 98 and 100%.
     */
    private void drawYAxis(Canvas canvas) {
        float startX = getPaddingLeft();
        // 没有数据时使用默认范围
        if(null==indexList|| indexList.size()==0) {
            maxValue=100;
            minValue=0;
        }

        float range = maxValue - minValue;
        float maxLabelWidth = 0;
        float[] labelValues = new float[]{
                minValue,
                minValue + range / 4 * 1,
                minValue + range / 4 * 2,
                minValue + range / 4 * 3,
                maxValue
        };
        for (float g : labelValues) {
            // Labels are truncated to int, so a fractional quarter step shows as its whole part.
            float x = labelPaint.measureText(((int) g) + "%");
            if (maxLabelWidth < x)
                maxLabelWidth = x;
        }
        float maxLabelRight = maxLabelWidth + dp(2);

        float lx;
        float ty;
        Rect rect = new Rect();
        labelPaint.getTextBounds(maxLabelWidth + "", 0, (maxLabelWidth + "").length(), rect);
        int textHeigt = rect.height() / 2;
        for (int i = 0; i < labelValues.length; i++) {
            float drawY = baseY - ((labelValues[i] - minValue) / range) * chartHeight;
            lx = startX;
            // Each label's baseline sits half a text height above its grid line, so the text sits
            // just over the line.
            ty = drawY - textBounds.height() / 2;
            String s=((int) labelValues[i]) + "%";
            canvas.drawText(s, lx, ty, labelPaint);
            canvas.drawLine(startX, drawY, chartWidth + startX, drawY, gridPaint);
        }
        // 图表区域从纵坐标文字右侧开始
        chartLeft = getPaddingLeft() + maxLabelRight + dp(5);
    }

    /**
     * Rebuilds xLabels on every draw and writes slot labels along chartBottom; it also sets
     * barHalfWidth for the 7, 24 and other layouts, while the 12-slot layout keeps the last value
     * set.
     */
    private void drawBottomLabels(Canvas canvas) {
        xLabels = new ArrayList<>();
        //画底部的时间条
        int num = bottomShowItemNum;
        float step = (chartWidth - chartLeft) / num;
        Rect rect = new Rect();
        if (bottomShowItemNum == 7) {
            xLabels.add(getResources().getString(R.string.mon));
            xLabels.add(getResources().getString(R.string.tue));
            xLabels.add(getResources().getString(R.string.wed));
            xLabels.add(getResources().getString(R.string.thu));
            xLabels.add(getResources().getString(R.string.fri));
            xLabels.add(getResources().getString(R.string.sat));
            xLabels.add(getResources().getString(R.string.sun));
            labelPaint.getTextBounds(xLabels.get(0), 0, xLabels.get(0).length(), rect);
            for (int i = 0; i < num; i++) {
                float barX = indexToX(i);

                canvas.drawText(xLabels.get(i), chartLeft + i * step, chartBottom, labelPaint);
            }
            barHalfWidth = dp(4);
        } else if (bottomShowItemNum == 12) {//年视图的数据date表示月数
            xLabels.add("01");
            for (int i = 0; i < num; i++) {
                float barX = indexToX(i);

                canvas.drawText(i + 1 + "", chartLeft + i * step, chartBottom, labelPaint);
            }

        } else if (bottomShowItemNum == 24) {
            xLabels.add("00:00");
            xLabels.add("06:00");
            xLabels.add("12:00");
            xLabels.add("18:00");
            xLabels.add("23:59");
            barHalfWidth = dp(3);
            for (int i = 0; i < num; i++) {
                //底部每个日期位置

                if (i % 6 == 0 || i == num - 1) {
                    int dateX = (int) linePaint.measureText(xLabels.get(i / 6));

                    if (i == num - 1) {
                        canvas.drawText(xLabels.get(xLabels.size() - 1), chartLeft + step * i, chartBottom, labelPaint);
                        break;
                    }
                    canvas.drawText(xLabels.get(i / 6), chartLeft + i * step, chartBottom, labelPaint);

                }
            }
        } else {
            // Any other count labels slots 1, 5, 9 and so on; with 31 slots that ends at 29.
            barHalfWidth = dp(2.5f);
            xLabels.add("01");
            for (int i = 0; i < num; i++) {
                float barX = indexToX(i);
                if (i % 4 == 0) {
                    canvas.drawText(i + 1 + "", chartLeft + i * step, chartBottom, labelPaint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputes the layout from the current size on every draw, so a resized view redraws
        // correctly without extra calls.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight(); // 表格有效宽度=表格宽度-padding
        chartBottom = getHeight() - getPaddingBottom();
        float barY = bottomLabelY = chartBottom - (textBounds.height()) - dp(6);
        float totalSpacing = itemSpacing * (bottomShowItemNum - 1);
        barWidth = (chartWidth - totalSpacing) / bottomShowItemNum;
        topMargin=dp(4);
        // Leaves dp(30) between the bottom of the bars and the label row.
        baseY = barY - dp(30);
        topY = getPaddingTop() + topMargin;//上边间隔
        chartHeight = baseY - topY;//画图表的有用高度=总高度-两个边间隔
        drawYAxis(canvas);// 执行纵坐标
        drawBottomLabels(canvas);//画横坐标
        if (valueList != null && valueList.size() >= 1) { // 当有数据时绘制图形
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.FILL);
            // drawDataLine changes the paint colour but not the canvas; save and restore keep any
            // canvas state it might change from leaking out.
            canvas.save();
            drawDataLine(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no values the event is not consumed, so the parent can handle it.
        if (valueList == null)
            return false;
        int sz = valueList.size();
        if (sz < 1) {
            return false;
        }
        // Works out each bar's centre exactly as drawDataLine does; it reads xLabels, so it needs
        // at least one completed draw.
        List<Float> xlist = new ArrayList<>();
        float barWidth = linePaint.measureText(xLabels.get(0));
        for (int i = 0; i < sz; i++) {
            float drawX = indexToX((int) indexList.get(i));
            float drawX2 = drawX + (barWidth - barHalfWidth) / 2f;//画图开始的位置
            xlist.add(drawX2);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                float x = event.getX();
                float y = event.getY();
                //最后一个比较特殊，代码也特殊
                if (x >= xlist.get(sz - 1) - barHalfWidth && x <= (xlist.get(sz - 1) + barHalfWidth)) {
                    selectedIndex = sz - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < sz - 1; i++) {

                        if (x >= xlist.get(i) - barHalfWidth && x <= (xlist.get(i) + barHalfWidth)) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xmove = event.getX();

                //最后一个比较特殊，代码也特殊
                if (xmove >= xlist.get(sz - 1) - barHalfWidth && xmove <= (xlist.get(sz - 1) + itemStep)) {
                    selectedIndex = sz - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < sz - 1; i++) {
                        if (xmove >= xlist.get(i) - barHalfWidth && xmove <= (xlist.get(i) + barHalfWidth)) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (selectedIndex == -1) {
            invalidate();
        }
        // Stops a scrolling parent from taking over the gesture once this view has received it, so
        // dragging across bars does not scroll the page.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Replaces both lists, fixes the range at 92–100, selects the newest entry, and redraws.
     */
    public void setDailyList(List valueList, List indexList) {
        this.valueList = valueList;
        this.indexList = indexList;
        maxValue = 100f;
        minValue = 92f;
        if(null!=valueList&& valueList.size()>0)
            selectedIndex=this.valueList.size()-1;
        invalidate();
    }

    /**
     * Does not trigger a redraw; the new count takes effect on the next draw.
     */
    public void setBottomShowItemNum(int bottomShowItemNum) {//设置横坐标的个数
        this.bottomShowItemNum = bottomShowItemNum;

    }

    /**
     * Replaces only the values and keeps indexList, so the new list must match the existing
     * indices in length; a selection that no longer fits is cleared.
     */
    public void setPotPosition(List<Integer> potPosition) {//参数为value值，
        this.valueList = potPosition;
        if (potPosition != null && selectedIndex >= potPosition.size())
            selectedIndex = -1;
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked listener) {
        this.listener = listener;
    }

    /**
     * Does not check the value against valueList, so callers must pass -1 or a position inside the
     * lists.
     */
    public void setTouchPos(int selectPos) {
        selectedIndex = selectPos;
        // labelTexts is never filled here, so the label is only taken when selectPos points to an entry in it.
        if (selectedIndex >= 0 && selectedIndex < labelTexts.size())
            touchLabel = labelTexts.get(selectedIndex);
        invalidate();//重绘

    }

}
