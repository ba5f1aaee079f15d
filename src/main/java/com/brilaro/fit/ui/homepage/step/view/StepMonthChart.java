/*
 * Draws a bar chart of daily step counts: a five-line y scale, day labels under the slots, a
 * rounded-top bar for each value, and an orange highlight with a vertical line on the selected
 * bar. Callers pass data through setDailyList or setPotPosition, which store the values and their
 * slot indices and then invalidate. onDraw works out the vertical layout from padding and text
 * height, then lets drawYAxis set leftOffset, and only then lays out labels and bar tops, so that
 * order must be kept. onTouchEvent hit-tests against the leftOffset and perPotWidth from the last
 * draw, updates selectedIndex and redraws, and every draw with a selection reports it to the
 * OnItemClicked listener.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class StepMonthChart extends View {

    DisplayMetrics displayMetrics;
    Bitmap topBitmap, bottomBitmap;
    int gridColor = 0xffe5e5e5;
    int textColor = 0xff777777;
    Paint barPaint;
    Paint textPaint;
    Paint gridPaint;
    Paint labelPaint;
    Paint highlightPaint;
    Paint selectedLinePaint;
    Paint strokePaint;
    /**
     * Calling dpToPx in a field initializer works because the View super constructor has already
     * set the context that getContext returns.
     */
    int strokeWidth = dpToPx(1.5f);
    float chartWidth;
    float chartHeight;
    Rect textBounds;
    int topMargin;
    int lightGrayColor = Color.rgb(229, 229, 229);

    public StepMonthChart(Context context) {
        super(context);
        // context must be assigned before initPaints, which reads it to reach the window manager.
        this.context = context;
        initPaints();
    }

    public StepMonthChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        chartWidth = width - paddingLeft - paddingRight;

        // bottomY
        bottomY = getHeight() - getPaddingBottom();
        // Leaves room below the chart for one line of label text plus 6dp; textBounds holds the
        // height of placeholderTime measured in initPaints.
        chartBottom = bottomY - textBounds.height() - dpToPx(CHART_BOTTOM_PADDING_DP) /*chart bottom line*/;

        topMargin = dpToPx(TOP_MARGIN_DP);

        baselineY = chartBottom - dpToPx(30f);
        chartTop = getPaddingTop() + topMargin;
        // Example: height 400, no padding, density 2, text height 16 gives bottomY 400,
        // chartBottom 400-16-12=372, baselineY 372-60=312, chartTop 8 and chartHeight 304.
        chartHeight = baselineY - chartTop; //Y 轴高度
        // drawYAxis must run before drawXLabels and computeBarPoints, because it sets the
        // leftOffset that both of them read.
        textPaint.setColor(textColor);

        // 绘制 y 轴
        drawYAxis(canvas);

        // This slot width is provisional; computeBarPoints overwrites it with (chartWidth -
        // leftOffset) / itemCount.
        barSlotWidth = (chartWidth - barGap * (itemCount - 1)) / itemCount;

        //x轴
        drawXLabels(canvas);

        //判断是否为空集合
        if (null == values || values.size() < 1)
            return;

        barStartX = leftOffset;

        // draw bars 绘制柱子
        barPaint.setColor(textColor);
        barPaint.setStyle(Paint.Style.FILL);
        getPaddingTop();
        getPaddingLeft();
        // drawBars reads barPoints, so the points must be computed first on every draw.
        computeBarPoints();
        drawBars(canvas);


    }
    /**
     * width of one item slot: (chartWidth - (itemCount - 1) * barGap) / itemCount,
     * recomputed from the left offset when the bars are laid out
     */
    float barSlotWidth;

    /**
     * Top-left corner of each bar, in values order. Its length is indices.size() while drawBars
     * walks values.size(), so both lists must have the same length.
     */
    Point[] barPoints;

    private Context context;

    private OnItemClicked onItemClicked;

    /**
     * Horizontal step between slots, set by computeBarPoints. It stays zero until the first draw
     * with data, so xForIndex and touch hit-testing put every slot at leftOffset before then.
     */
    float perPotWidth = 0;
    float barStartX = 0f, barGap = dpToPx(DEFAULT_BAR_GAP_DP) /*default value*/;

    /**
     * Turns each value into a bar top: x from its slot index, y scaled against maxScale over
     * chartHeight above baselineY.
     */
    private void computeBarPoints() {
        float startX = leftOffset;
        int count = indices.size();
        // Example: chartWidth 700, leftOffset 70 and itemCount 7 give slots 90px wide.
        perPotWidth = barSlotWidth = (chartWidth - startX) / itemCount;

        barPoints = new Point[count];

        // compute the top point of each bar
        for (int i = 0; i < count; i++) {
            int value = values.get(i);
            // Clamping keeps a bar from rising above the top grid line; setDailyList already
            // raises maxValue to cover its data, so this matters mostly for data given through
            // setPotPosition.
            if (value > maxValue) {
                value = maxValue; //控制上限
            }
            // The x position comes from the slot index, not from i, so days missing from indices
            // leave empty slots.
            float barX = xForIndex(indices.get(i));
            // Example: value 5000, maxScale 10000, minValue 0 and chartHeight 304 put the bar top
            // 152px above baselineY.
            float bar_Y = baselineY - (float) value / (float) (maxScale - minValue) * chartHeight;

            Point topPoint = new Point((int) barX, (int) bar_Y);
            barPoints[i] = topPoint;
        }
    }

    /**
     * Labels sit on the bottomY baseline and start at each slot's left edge; weekLabels must hold
     * at least itemCount entries.
     */
    private void drawXLabels(Canvas canvas) {
        int count = itemCount;
        float w = (chartWidth - leftOffset) / count;
        for (int i = 0; i < count; i++) {
            // Only even slots are labelled; with 31 numeric labels this shows 01, 03, and so on up
            // to 31.
            if (i % 2 == 0) {
                textPaint.measureText(weekLabels.get(i));
                canvas.drawText(weekLabels.get(i), leftOffset + i * w, bottomY, textPaint);
            }
        }

    }

    /**
     * Prepends a zero to strings of odd length: "7" becomes "07" and "12" is unchanged.
     */
    private String padTwoDigits(String s) {
        if ((s.length() % 2) == 1) {
            return "0" + s;
        }
        return s;
    }

    /**
     * draw bars and selected bar and touch indicator
     */
    private void drawBars(Canvas canvas) {

        Point topPoint = new Point();
        // Bars are centred under the width of the first label, so they line up with the label text
        // rather than the slot edge.
        float labelWidth = textPaint.measureText(weekLabels.get(0));

        for (int k = 0, len = values.size(); k < len; k++) {
            topPoint = barPoints[k];
            // Example: slot x 100, labelWidth 20 and touchSlop 12 give a bar from 104 to 116,
            // centred at 110, which is x + labelWidth / 2.
            float topPointX = (int)(topPoint.x + (labelWidth - touchSlop) / 2);
            RectF rect = new RectF(topPointX, topPoint.y, touchSlop + topPointX, baselineY);

            Path path = new Path();
            // The radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners are rounded, with 36px.
            path.addRoundRect(rect, new float[]{36, 36, 36, 36, 0, 0, 0, 0},
                    Path.Direction.CW);
            canvas.drawPath(path, barFillPaint);
        }

        // draw selected bar, selectedIndex is the selected bar index
        if (selectedIndex > -1) {
            selectedLinePaint.setStrokeWidth(1);
            indices.get(selectedIndex);
            float lineX = xForIndex(indices.get(selectedIndex));
            lineX = lineX + (labelWidth - touchSlop) / 2;

            Point selectTopPoint = barPoints[selectedIndex];
            float selectTopPointX = (int)(selectTopPoint.x + (labelWidth - touchSlop) / 2);
            RectF rect = new RectF(selectTopPointX, selectTopPoint.y, touchSlop + selectTopPointX, baselineY);

            Path path = new Path();
            path.addRoundRect(rect, new float[]{30, 30, 30, 30, 0, 0, 0, 0},
                    Path.Direction.CW);
            // The highlight bar is drawn over the plain bar at the same rectangle, with a slightly
            // smaller corner radius.
            canvas.drawPath(path, highlightPaint);

            // The vertical marker runs through the bar centre from baselineY up to chartTop.
            canvas.drawLine(lineX + rect.width()/2, baselineY, lineX + rect.width()/2, baselineY - chartHeight, selectedLinePaint);

            // The listener fires on every redraw while a bar is selected, not only on touch;
            // setDailyList selects the last entry, so loading data also triggers it.
            if (onItemClicked != null) onItemClicked.onItem(selectedIndex);
        }


    }

    /**
     * Draws five evenly spaced grid lines with their values and derives leftOffset from the width
     * of the widest label.
     */
    private void drawYAxis(Canvas canvas) {
        int paddingLeft = getPaddingLeft();

        String maxMarker = String.valueOf(maxValue);
        float maxMarkerWidth = textPaint.measureText(maxMarker);
        float yLabelPadding = dpToPx(2f);
        // The widest label is the maximum, so yAxisWidth is its width plus 2dp; with 5dp more it
        // becomes leftOffset after the loop.
        float yAxisWidth = maxMarkerWidth + yLabelPadding;

        //grid line , horizontal line
        int[] values = {0, maxValue / 4, maxValue / 2, maxValue / 4 * 3, maxValue};
        //y 轴的点
        for (int i = 0; i < 5; i++) {
            // Integer division sets the steps: maxValue 10000 gives 0, 2500, 5000, 7500, 10000,
            // and 10001 gives the same inner steps.
            float y = baselineY - (float) (values[i] - values[0]) / (float) (maxScale - values[0]) * chartHeight;
            // The text baseline sits half a text height above its grid line, so the number rests
            // on the line.
            canvas.drawText(String.valueOf(values[i]), paddingLeft, y - textBounds.height() / 2, textPaint);
            canvas.drawLine(paddingLeft, y, paddingLeft + chartWidth, y, gridPaint);
        }

        // adjust chartLeft
        leftOffset = getPaddingLeft() + yAxisWidth + dpToPx(5f);
    }

    /**
     * Builds all paints and measures text once. getWidth and getHeight are still zero here, and
     * onDraw recomputes chartWidth and chartHeight.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(DEFAULT_TEXT_SIZE_DP));

        highlightPaint = new Paint();
        highlightPaint.setColor(0xffeb5f12);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setColor(textColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);

        selectedLinePaint = new Paint();
        selectedLinePaint.setColor(0xffff6954);
        selectedLinePaint.setStrokeWidth(2);
        selectedLinePaint.setStyle(Paint.Style.STROKE);
        selectedLinePaint.setStrokeJoin(Paint.Join.ROUND);
        selectedLinePaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(0xffff6954);
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setAntiAlias(true);

        barFillPaint = new Paint();
        barFillPaint.setAntiAlias(true);
        barFillPaint.setColor(0x80eb5f12);
        barFillPaint.setStyle(Paint.Style.FILL);

        /**
         * the chart month label paint
         */
        labelPaint = new Paint();
        labelPaint.setColor(0xff535353);
        labelPaint.setTextSize(dpToPx(DEFAULT_LABEL_TEXT_SIZE_DP));
        labelPaint.setAntiAlias(true);

        chartWidth = getWidth();
        chartHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new Rect();
        // All field initializers have already run by now, so placeholderTime is set when it is
        // measured.
        textPaint.getTextBounds(placeholderTime, 0, placeholderTime.length(), textBounds);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Seven day names match the default itemCount of 7; setBottomShowItemNum replaces them
        // with numbers.
        weekLabels.add(getResources().getString(R.string.mon));
        weekLabels.add(getResources().getString(R.string.tue));
        weekLabels.add(getResources().getString(R.string.wed));
        weekLabels.add(getResources().getString(R.string.thu));
        weekLabels.add(getResources().getString(R.string.fri));
        weekLabels.add(getResources().getString(R.string.sat));
        weekLabels.add(getResources().getString(R.string.sun));

    }

    public void setPotPos(List<Integer> values) {

    }

    public void setPotPosition(List<Integer> integers) {
        values = integers;
        // Indices are rebuilt as 0..n-1 only when the size changes; otherwise the existing indices
        // are kept. A null list makes onDraw and onTouchEvent treat the chart as empty. maxValue
        // and selectedIndex are left unchanged.
        if (integers != null && indices.size() != integers.size()) {
            indices = new ArrayList<>();
            for (int i = 0; i < integers.size(); i++) indices.add(i);
        }
        invalidate();
    }

    float bottomY;
    float chartBottom;
    float baselineY;
    float chartTop;


    boolean chartIsNull = false;

    private static final int MAX_VALUES = 10000;

    public int itemCount = 7;
    float leftOffset = 0;
    float shadowOffset = dpToPx(2);
    float labelRadius = dpToPx(6);

    private int minValue = MIN_VALUES;

    /**
     * Paint for bar
     */
    Paint barFillPaint;

    /**
     * maxValue only grows, through setDailyList; later data with smaller values keeps the larger
     * scale.
     */
    private int maxValue = MAX_VALUES;

    /**
     * maxScale is the value at the top grid line and the denominator when bar heights are scaled.
     */
    int maxScale = MAX_VALUES;

    String unitText = "10000步";
    List<Integer> values = new ArrayList<>();
    List<Integer> indices = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    List<String> weekLabels = new ArrayList<>();

    final static int MIN_VALUES = 0;
    float defaultGap = dpToPx(2);

    int[] thresholds = {95, 130, 170};
    int[] ranges = {75, 85, 95, 105};
    int[] levelColors = {0xff56c3c3, 0xffffca36, 0xfffd8b2f, 0xfffc422a};

    final static int TOP_MARGIN_DP = 4;
    final static int DEFAULT_TEXT_SIZE_DP = 11;
    final static int DEFAULT_LABEL_TEXT_SIZE_DP = 12;

    /**
     * padding between chart bottom line and chart bottom of app
     */
    final static int CHART_BOTTOM_PADDING_DP = 6;


    /**
     * bar width, also the horizontal touch tolerance around a bar
     */
    float touchSlop = dpToPx(6);

    /**
     * Takes values together with their slot indices, widens the scale if needed and selects the
     * last entry.
     */
    public void setDailyList(List<Integer> valuesVer, List<Integer> indexesVer) {
        values = valuesVer;
        indices = indexesVer;

        //控制上限
        if (null != values) {
            int max = 0;
            for (int value : values) {
                if (max < value)
                    max = value;
            }
            // Rounds the peak up to a multiple of 2000, starting at 10000. Example: peak 13500
            // goes past 10000 and 12000 and stops at 14000, while a peak of exactly 10000 keeps
            // 10000.
            if (max >= maxValue) {
                int index = 5;
                while (true) {
                    if (max > 2000 * index) {
                        index++;
                    } else {
                        maxValue = 2000 * index;
                        break;
                    }
                }
            }
        }

        maxScale = maxValue;
        if (null != values && values.size() > 0) {
            // An empty list keeps the earlier selectedIndex.
            selectedIndex = values.size() - 1;
        }
        invalidate();
    }

    /**
     * Replaces the labels with zero-padded day numbers "01".."itemNum" but does not invalidate, so
     * the new labels appear on the next redraw.
     */
    public void setBottomShowItemNum(int itemNum){
        itemCount = itemNum;
        weekLabels = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            weekLabels.add(padTwoDigits(""+(i+1)));
        }
    }

    /**
     * selectedIndex is -1 when no bar is selected.
     */
    int previousIndex = -1, lastIndex = -1, selectedIndex = -1;

    private int dpToPx(float dp) {
        // Rounds half away from zero: density 2.75 and 1.5dp give 4.125 + 0.5 = 4.625, which
        // truncates to 4px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    private float xForIndex(int index) {
        return leftOffset + perPotWidth * index;
    }


    public void setWeekDay(String w) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves an empty chart's gestures to other views.
        if (values == null || values.size() == 0) {
            return false;
        }
        int size = values.size();
        List<Float> toucheaches = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each hit centre is slot x plus half the first label's width, which matches the
            // centre of the drawn bar.
            toucheaches.add(xForIndex(indices.get(i)) + textPaint.measureText(weekLabels.get(0)) / 2);
        }


        Log.d("touch", event.getAction() + " touch: " + selectedIndex + " perPotWidth: " + perPotWidth);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears the selection, so a press between bars deselects.
                selectedIndex = -1;
                float currMonthX = event.getX();

                // The last bar accepts touches from touchSlop left of its centre to a full slot
                // width right of it, which covers the chart's right edge.
                if (currMonthX >= toucheaches.get(size - 1) - touchSlop && currMonthX <= toucheaches.get(size - 1) + perPotWidth) {
                    selectedIndex = size - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < size - 1; ++i) {
                        // Other bars are hit within touchSlop on either side of their drawn centre.
                        // Touches between bars leave selectedIndex at -1 on ACTION_DOWN.
                        if (currMonthX >= toucheaches.get(i) - touchSlop && currMonthX <= toucheaches.get(i) + touchSlop) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }

                break;
            // During a drag a miss keeps the previous selection, unlike ACTION_DOWN.
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                if (x >= toucheaches.get(size - 1) - touchSlop && x <= toucheaches.get(size - 1) + perPotWidth) {
                    selectedIndex = size - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < size - 1; ++i) {
                        if (x >= toucheaches.get(i) - touchSlop && x <= toucheaches.get(i) + touchSlop) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        //解决事件冲突
        getParent().requestDisallowInterceptTouchEvent(true);
        // Parent interception has just been disabled for every handled event; a cleared selection
        // triggers a redraw that removes the highlight.
        if (selectedIndex == -1) {
            invalidate();
        }
        return true;
    }



    private static final float DEFAULT_BAR_GAP_DP = 5;

    /**
     * index must be -1 or less than the number of bars, because drawBars reads barPoints at it.
     */
    public void setTouchPos(int index){
        selectedIndex = index;
        // labels is never filled in this class, so the label is taken only when labels holds index.
        if (index >= 0 && index < labels.size())
            selectedLabel = labels.get(index);
        invalidate();
    }

    String placeholderTime = "00:00";

    String selectedLabel = "1000";

    public interface OnItemClicked{
        public void onItem(int selectedPointIndex);
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }
}
