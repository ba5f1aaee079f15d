/*
 * Draws one day of heart-rate samples as a custom View: a row of 24 short grid segments with time
 * labels along the bottom, value labels on the left, and a polyline whose pieces are colored by
 * heart-rate zone. Callers hand in parallel value and key lists through setDailyList, where each
 * key is a slot index that toPixelX turns into an x position on a 288-slot scale. onDraw
 * recomputes every layout field on each pass, then calls drawGrid, drawYLabels and drawCurve in
 * that order. drawYLabels rewrites maxValue and goalValue, which the curve then uses for its
 * vertical scale and clipping. Touch selection is switched off, so selectedIndex changes only
 * through setTouchPos.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDetailLineChartBak3 extends View {


    public interface OnItemClicked {
        void onItem(int potit);
    }


    /**
     * Bounds of the sample text "00:00", measured once in initPaints; its height reserves room for
     * the bottom labels in onDraw, and a third of its width shifts each label left.
     */
    Rect textBounds;

    private Context context;

    int lineColor = Color.WHITE;

    int strokeWidth;

    Paint linePaint;
    Paint pointPaint;

    Bitmap topBitmap;
    Bitmap bottomBitmap;
    private Rect labelBounds;

    /**
     * Parallel lists: potValues[i] is drawn at slot potKeys[i], and both are read by the same
     * index, so potKeys must hold at least as many entries as potValues.
     */
    List<Integer> potValues = new ArrayList<>();

    List<Integer> potKeys = new ArrayList<>();

    List<String> timeLabels;
    List<String> xLabels;

    int gridColor;
    DisplayMetrics displayMetrics;
    /**
     * Top of the vertical scale: a value v is drawn (v - minValue) / (maxValue - minValue) of
     * chartHeight above baselineY, so 80 on the default 40 to 120 scale lands halfway up;
     * drawYLabels resets it on each draw.
     */
    int maxValue = 120;
    private int minValue = 40;

    float bottomY;
    float labelGap = dpToPx(2);
    float gridY;    //分格线Y轴的位置
    float baselineY; // 基线位置


    float topY;
    float leftOffset;
    float pointRadius = dpToPx(3);    //点的半径
    int selectedIndex = -1;  //选中项的位置

    float labelOffset = dpToPx(4);
    float chartWidth;
    float chartHeight;
    float segmentWidth;
    float segmentSpacing = dpToPx(5);

    /**
     * Zone indices of a segment's two ends, set by setIndexRange and walked toward each other by
     * drawSegment.
     */
    int startIndex = -1;
    int endIndex = -1;
    /**
     * One color per zone number returned by zoneOf, indexed 0 to 3.
     */
    int[] zoneColors = {-11091005, -13770, -160977, -245206};
    int[] yTicks =
            new int[]{75, 85, 95, 105};

    float xStep;

    String goalText = "10000\u6b65";

    String valueText = "1000";    //选中项的数值文本
    String timeText = "00:00";

    /**
     * Values above this are clipped before plotting, and half of it decides whether a value label
     * goes above or below its point; drawYLabels overwrites it on every draw.
     */
    private int goalValue = 120;

    private OnItemClicked onItemClickedListener;

    public HeartRateDetailLineChartBak3(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HeartRateDetailLineChartBak3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }


    /**
     * Draws 24 equal horizontal pieces at gridY, each segmentWidth long with segmentSpacing
     * between them, so it relies on onDraw having just set segmentWidth for 24 slots. Pieces 0, 4,
     * 8, 12, 16 and 20 get xLabels 0 to 5 beneath them, and piece 23 gets the last label, after
     * which the method returns.
     */
    private void drawGrid(Canvas canvas) {
        float currentX = getPaddingLeft();

        float currentY = gridY;

        for (int i = 0; i < 24; i++) {

            canvas.drawLine(currentX, currentY, currentX + segmentWidth, currentY, linePaint);

            if (i % 4 == 0 || i == 23) {
                if (i == 23) {
                    canvas.drawText(xLabels.get(xLabels.size() - 1), currentX - textBounds.width() / 3, bottomY, linePaint);
                    return;
                } else {
                    canvas.drawText(xLabels.get(i / 4), currentX - textBounds.width() / 3f, bottomY, linePaint);
                }
            }
            currentX = currentX + segmentWidth + segmentSpacing;
        }
    }


    /**
     * Rounds half away from zero: 3 dp at density 2.75 gives 8.25 + 0.5, truncated to 8. Field
     * initialisers call it, which works because the View super constructor has already stored the
     * context.
     */
    private int dpToPx(float dp) {
        float density = getContext()
                .getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
    }

    /**
     * Draws a line that crosses zone boundaries as a chain of pieces, each in the color of the
     * zone it leaves. It needs setIndexRange to have set startIndex and endIndex, and it moves
     * startIndex until it equals endIndex. Each piece is xStep / (crossings + 1) wide and ends at
     * the crossed threshold's height. Example from 90 (zone 0) to 140 (zone 2): two crossings,
     * step xStep / 3, a zone-0 piece up to 95, a zone-1 piece up to 130, then a zone-2 piece to
     * (x2, y2).
     */
    private void drawSegment(float x1, float y1, float x2, float y2, int aStart, int aEnd, Canvas canvas, Paint paint) {
        int count = Math.abs(startIndex - endIndex);
        float step = xStep / (count + 1);

        float bottom = baselineY;
        if (startIndex > endIndex) {
            for (int i = startIndex; i - endIndex > 0; i--) {
                paint.setColor(zoneColors[startIndex]);
                float nextX = x1 + step;
                // Going down, the crossed boundary is the lower edge of the current zone, hence
                // startIndex - 1.
                int minute = zoneThresholds[startIndex - 1];
                float nextY = bottom - (float) (minute - minValue) / (maxValue - minValue) * chartHeight;

                canvas.drawLine(x1, y1, nextX, nextY, paint);

                x1 = nextX;
                y1 = nextY;
                startIndex--;
            }
        } else {
            for (int i = startIndex; endIndex - i > 0; i++) {
                paint.setColor(zoneColors[startIndex]);
                float nextX = x1 + step;
                // Going up, the crossed boundary is the upper edge of the current zone.
                int minute = zoneThresholds[startIndex];
                float nextY = bottom - (float) (minute - minValue) / (maxValue - minValue) * chartHeight;
                canvas.drawLine(x1, y1, nextX, nextY, paint);
                x1 = nextX;
                y1 = nextY;
                startIndex++;
            }
        }
        paint.setColor(zoneColors[startIndex]);
        canvas.drawLine(x1, y1, x2, y2, paint);

    }


    int topPadding;

    /**
     * Switches segmentWidth and xStep to a 288-slot day, so it must run after drawGrid has used
     * the 24-slot width. Each value is clipped to goalValue and floored at minValue before being
     * mapped to y.
     */
    private void drawCurve(Canvas canvas) {
        int count = potValues.size();
        segmentWidth = (chartWidth - segmentSpacing * 287) / 288;
        xStep = segmentWidth + segmentSpacing;

        // A single sample has no neighbour to join, so it becomes a dot, or its value text when it
        // is the selected index.
        if (count == 1) {
            // 单个有效点：画一个圆点
            int v0 = potValues.get(0);
            int clipped = v0 > goalValue ? goalValue : v0;
            int hh = clipped - minValue;
            if (hh < 0) hh = 0;
            float cx = toPixelX(potKeys.get(0));
            float cy = baselineY - (hh / (float) (maxValue - minValue)) * chartHeight;
            if (selectedIndex == 0) {
                drawValueLabel(canvas, cx, cy, potValues.get(0));
            } else {
                canvas.drawCircle(cx, cy, pointRadius, pointPaint);
            }
            return;
        }

        for (int i = 0; i < count - 1; i++) {
            int v0 = potValues.get(i);
            int v1 = potValues.get(i + 1);

            // 超过二倍以上，按二倍显示，避免越界
            int clipped0 = v0 > goalValue ? goalValue : v0;
            int clipped1 = v1 > goalValue ? goalValue : v1;
            int h0 = clipped0 - minValue;
            if (h0 < 0) h0 = 0;
            int h1 = clipped1 - minValue;
            if (h1 < 0) h1 = 0;
            float x0 = toPixelX(potKeys.get(i));
            float x1 = toPixelX(potKeys.get(i + 1));


            float y0 = baselineY - (h0 / (float) (maxValue - minValue)) * chartHeight;
            float y1 = baselineY - (h1 / (float) (maxValue - minValue)) * chartHeight;

            // Neighbours more than 3 slots apart are not joined, which leaves a gap in the line.
            if (potKeys.get(i + 1) - potKeys.get(i) <= 3) {
                // Both ends in one zone: a single line in that zone's color; otherwise drawSegment
                // splits it at every threshold crossed.
                if (setIndexRange(h0 + minValue, h1 + minValue) == 0) {

                    int cs = zoneOf(h0 + minValue);
                    pointPaint.setColor(zoneColors[cs]);
                    canvas.drawLine(x0, y0, x1, y1, pointPaint);

                } else {
                    drawSegment(x0, y0, x1, y1, h0 + minValue, h1 + minValue, canvas, pointPaint);
                }
            }

        }

    }


    /**
     * With more than one sample, labels the minimum, the maximum and their integer midpoint and
     * rescales the chart to the data maximum; otherwise it draws fixed labels on the default
     * scale.
     */
    private void drawYLabels(Canvas canvas) {
        // 根据数据动态计算最小/最大/中间值
        float x = getPaddingLeft();
        final int[] values;
        goalValue = 120;
        maxValue = 120;
        if (potValues != null && potValues.size() > 1) {
            int cnt = potValues.size();
            int maxVal = 0;
            for (int i = 0; i < cnt; i++) {
                int v = potValues.get(i);
                if (v > maxVal) maxVal = v;
            }
            goalValue = maxVal;
            // Keeps maxValue above minValue so the divisor in every y mapping stays positive, even
            // when all values are 40 or lower.
            maxValue = Math.max(maxVal, minValue + 1);
            // Starts at 1000 so any sample below it becomes the minimum.
            int minVal = 1000;
            for (int i = 0; i < cnt; i++) {
                int v = potValues.get(i);
                if (minVal > v) minVal = v;
            }
            // Example: samples from 60 to 100 give labels 60, 80 and 100 with maxValue 100, so 100
            // sits at the top and 60 sits (60 - 40) / (100 - 40), a third of chartHeight, above
            // baselineY.
            int midVal = (minVal + maxVal) / 2;
            values = new int[]{minVal, midVal, maxVal};
            for (int i = 0; i < 3; i++) {
                float y = baselineY - ((values[i] - minValue) / (float) (maxValue - minValue)) * chartHeight;
                canvas.drawText(String.valueOf(values[i]), x - textBounds.width() / 3, y, linePaint);
            }
        } else {
            // Fallback labels 50 to 120 on the curve's minValue..maxValue scale. Each label sits
            // (v - 40) / 80 of chartHeight above baselineY, so 120 lands at the top.
            final int[] valuesA = new int[]{50, 60, 70, 80, 90, 100, 110, 120};
            for (int i = 0; i < 8; i++) {
                float y = baselineY - ((valuesA[i] - minValue) / (float) (maxValue - minValue)) * chartHeight;
                canvas.drawText(String.valueOf(valuesA[i]), x - textBounds.width() / 3, y, linePaint);
            }
        }
    }


    /**
     * Zone boundaries matching zoneOf; drawSegment reads them to place its crossing points.
     */
    int[] zoneThresholds = {95, 130, 170};
    int[] gridValues = {90, 100, 125, 135, 165, 175};

    /**
     * Slot 0 sits at leftOffset, half a slot in from the left padding, and each further slot adds
     * xStep.
     */
    private float toPixelX(int index) {
        return leftOffset + xStep * index;
    }

    /**
     * Below 95 is zone 0, 95 to 129 is 1, 130 to 169 is 2, and 170 and up is 3.
     */
    public int zoneOf(int hr) {
        if (hr < 95) return 0; else if (hr >= 95 && hr < 130) return 1;
        else if (hr >= 130 && hr < 170) return 2; else return 3;
    }

    /**
     * Stores both zones for drawSegment and returns how many boundaries lie between them; 0 means
     * no split is needed.
     */
    public int setIndexRange(int start, int end) {
        startIndex = zoneOf(start);
        endIndex = zoneOf(end);
        return Math.abs(startIndex - endIndex);
    }

    /**
     * Draws the value text above or below the point.
     */
    void drawValueLabel(Canvas canvas, float cx, float cy, int value) {
        // The bitmaps are only measured here: labelGap centres the text within the bitmap width,
        // and values up to half of goalValue put the text above the point, larger ones below it.
        valueText = String.valueOf(value);

        //选中项的数值标记区域
        labelBounds = new Rect();
        linePaint.getTextBounds(valueText, 0, valueText.length(), labelBounds);

        labelGap = (topBitmap.getWidth() - labelBounds.width()) / 2;

        if (value <= (this.goalValue / 2)) {
            float top = cy - labelOffset - labelBounds.height() + dpToPx(1);
            canvas.drawText(valueText, cx - topBitmap.getWidth() / 2 + labelGap, top, linePaint);
        } else {
            float top = cy + bottomBitmap.getHeight() - labelOffset + dpToPx(5);
            canvas.drawText(valueText, cx - bottomBitmap.getWidth() / 2 + labelGap, top, linePaint);
        }
    }

    /**
     * Layout runs bottom up: text baseline at bottomY, grid line above the text, curve baseline 2
     * dp above the grid, and chartHeight from there up to topY.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartWidth = contentWidth;


        bottomY = getHeight() - getPaddingBottom();
        gridY = bottomY - textBounds.height() - dpToPx(6);

        // 24-slot width for drawGrid; drawCurve replaces it with the 288-slot width later in this
        // pass.
        segmentWidth = (chartWidth - segmentSpacing * 23) / 24;

        topPadding = dpToPx(4);
        baselineY = gridY - dpToPx(2);
        topY = getPaddingTop() + topPadding;
        // 曲线可用高度（预留一点标签空间）
        chartHeight = baselineY - topY;

        linePaint.setColor(lineColor);
        drawGrid(canvas);
        // Must come before drawCurve, since it sets maxValue and goalValue for this pass.
        drawYLabels(canvas);

        // With null or empty data the grid and labels are still drawn; only the curve is skipped.
        if (potValues == null || potValues.size() < 1) return;
        leftOffset = getPaddingLeft() + (chartWidth - segmentSpacing * 287) / 288 / 2.0f;

        //画折线图
        pointPaint.setColor(lineColor);
        pointPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawCurve(canvas);
        canvas.restore();


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (potValues == null) return false;
        int size = potValues.size();
        // touch selection is disabled: this always returns here
        if (size < 1 || size > 0) {
            return false;
        }
        List<Float> valuesX = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            valuesX.add(toPixelX(potKeys.get(i)));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float touchX = event.getX();
            float touchY = event.getY();
            if (touchX >= valuesX.get(size - 1) - labelOffset && touchX <= valuesX.get(size - 1) + xStep) {
                selectedIndex = size - 1;
                invalidate();
                return super.onTouchEvent(event);

            }
            for (int i = 0; i < size - 1; i++) {
                if (touchX >= valuesX.get(i) - labelOffset && touchX <= valuesX.get(i + 1) - labelOffset) {
                    selectedIndex = i;

                    invalidate();
                    if (onItemClickedListener != null) onItemClickedListener.onItem(selectedIndex);

                    break;
                }
            }

        }

        return super.onTouchEvent(event);
    }

    /**
     * Called from both constructors after context is stored, since the display metrics lookup
     * reads that field. It builds the grid-and-text paint and the curve paint, loads the two label
     * bitmaps and fills the seven fixed time labels that drawGrid reads by index.
     */
    private void initPaints() {
        strokeWidth = dpToPx((float) 1.5);
        gridColor = Color.rgb(229, 229, 229);

        //xy轴画笔
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);//转角处重叠
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dpToPx(12));

        //数据点画笔
        pointPaint = new Paint();
        pointPaint.setColor(lineColor);
        pointPaint.setStrokeWidth(strokeWidth);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);//转角处重叠
        pointPaint.setAntiAlias(true);

        // Sizes read here are replaced in onDraw before any use.
        chartWidth = getWidth();
        chartHeight = getHeight();
        timeLabels = new ArrayList<>();

        //图片
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);

        //示例文本布局
        textBounds = new Rect();
        linePaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

        //分辩率
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);

        xLabels = new ArrayList<>();
        xLabels.add("00:00");
        xLabels.add("04:00");
        xLabels.add("08:00");
        xLabels.add("12:00");
        xLabels.add("16:00");
        xLabels.add("20:00");
        xLabels.add("23:59");

    }


    public void setWeekDay(String day) {
    }


    /**
     * With more than one sample, keeps every other entry (indices 0, 2, 4 and so on) of both
     * lists, so 5 samples become 3; a null or one-item list is stored as given.
     */
    public void setDailyList(List<Integer> potValues, List<Integer> potKeys) {
        if (potValues != null && potValues.size() > 1) {
            int size = potValues.size();
            this.potKeys = new ArrayList<>();
            this.potValues = new ArrayList<>();
            for (int i = 0; i < size; i = i + 2) {
                this.potValues.add(potValues.get(i));
                this.potKeys.add(potKeys.get(i));
            }
        } else {
            this.potValues = potValues;
            this.potKeys = potKeys;
        }
        invalidate();
    }

    public void setPotPos(List<String> timeList) {
    }

    /**
     * Stores double the argument as goalValue; setMAXVALUE instead stores its argument as given
     * and shows half of it in goalText.
     */
    public void setGoalValue(int goaValue) {
        final int df = 2;
        goalText = String.valueOf(goaValue + getResources().getString(R.string.step));
        int heartrateMaxValue = goaValue;
        goalValue = heartrateMaxValue * df;
    }

    public void setMAXVALUE(int heartrateMaxValue) {
        goalValue = heartrateMaxValue;
        goalText = String.valueOf(goalValue / 2 + getResources().getString(R.string.step));
    }


    /**
     * Replaces values only; potKeys keeps its old entries and is still paired with the new values
     * by index.
     */
    public void setPotPosition(List<Integer> list) {
        this.potValues = list;
        invalidate();
    }

    /**
     * timeLabels starts empty, so the text is taken only when pos indexes an entry.
     */
    public void setTouchPos(int pos) {
        selectedIndex = pos;
        if (pos >= 0 && pos < timeLabels.size())
            valueText = timeLabels.get(pos);
        invalidate();
    }


    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClickedListener = onItemClicked;
    }
}
