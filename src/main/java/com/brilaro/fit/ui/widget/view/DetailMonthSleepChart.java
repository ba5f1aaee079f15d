/*
 * Draws a month of stacked sleep bars, one slot per day, with day numbers along the bottom and a
 * marker line on the selected day. setMonthDay fixes how many slots share the width, setMAXVALUE
 * and setDailyList set the vertical scale and the per-day values, and both of the latter two feed
 * onDraw, which recomputes the layout from the current size on every pass. onDraw lays out the
 * label row and the chart area, draws the ticks and then the bars. drawSleepBars also stores
 * barStep, which indexToX and onTouchEvent reuse, so hit testing follows the last drawn layout. A
 * touch picks the day under the finger, and the next draw reports that day to the OnItemClicked
 * listener.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailMonthSleepChart extends View {

    Paint paint;

    Rect textBounds;
    DisplayMetrics displayMetrics;
    int primaryColor = 0xFF1B6768;
    int lineColor = 0xFF89FDEA;
    /**
     * Sizes like this are converted once during construction. Field initializers run after the
     * View constructor, so getContext already returns the context that dpToPx reads.
     */
    int strokeWidth = dpToPx(1);
    float barStep = 0f;
    float viewWidth = 0f;
    float chartHeight = 0f;
    String sampleText = "00";
    /**
     * Value that maps to the full chart height. Every segment is clamped to it, and setDailyList
     * can raise it but never lowers it.
     */
    private int MAXVALUE = 20000;
    float originX = 0;
    /**
     * Parallel per-day lists read with the same index i. dayIndexes gives the slot each entry is
     * drawn in, so the entries need not cover every day or come in day order.
     */
    List<Integer> deepSleepMinutes = new ArrayList<>();
    List<Integer> awakeMinutes = new ArrayList<>();
    List<Integer> lightSleepMinutes = new ArrayList<>();
    List<Integer> soberMinutes = new ArrayList<>();
    List<Integer> dayIndexes = new ArrayList<>();


    List<String> weekdayLabels = new ArrayList<>();
    float axisStrokeWidth = dpToPx(1);
    String maxLabel = "10000步";

    Paint axisPaint;
    Paint textPaint;
    PathEffect dashEffect;
    Path path;
    private Rect maxLabelBounds;

    int soberColor = 0xFFD4AA30;
    int deepColor = 0xFF5DC8AB;
    int lightColor = 0xFF3992E8;
    private float barRadius = (float) dpToPx(4);
    private OnItemClicked itemClickListener;
    float gap = dpToPx(8);
    float baselineY = 0;
    float textBaseline = 0f;
    float barWidth = 0f;
    float barSpacing = dpToPx(3);
    /**
     * Number of day slots across the width. It is set by setMonthDay and must be positive for a
     * usable layout, since onDraw divides the width by it.
     */
    int monthDays;
    float chartBottom = 0; //actual chart bottom
    float paddingTop = 0f;
    int labelColor = 0xFF6D6D6D;
    public interface OnItemClicked {
        public void onItem(int position);
    }

    float labelOffset = dpToPx(15);
    DecimalFormat hourFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    Paint markerPaint;
    /**
     * List position (not day number) of the marked bar, or -1 when no bar is marked.
     */
    int selectedIndex = -1;
    /**
     * List position of the largest deepSleepMinutes entry, the only bar that gets an hours label.
     */
    int maxIndex = -1;
    /**
     * Tolerance to the left of each bar's x that still counts as touching that bar.
     */
    float touchSlop = dpToPx(6);
    private Context context;

    public DetailMonthSleepChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Rounds half away from zero. At density 3, 1.5dp gives 4.5 + 0.5 = 5px, and -1.5dp gives
     * -5px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(primaryColor);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Vertical layout from the bottom: day numbers sit on baselineY, the tick row sits one
        // text height plus 6dp above them, and bars end 2dp above the ticks. chartHeight is
        // whatever remains between that point and the top padding.
        baselineY = getHeight() - getPaddingBottom();
        textBaseline = baselineY - textBounds.height() - dpToPx(6);
        // Slots share the width minus the gaps between them. With 1000px, 30 days and 9px spacing,
        // each bar is (1000 - 29*9) / 30 = 24.63px wide.
        barWidth = (viewWidth - barSpacing * (monthDays - 1)) / monthDays;
        chartBottom = textBaseline - dpToPx(2);
        paddingTop = getPaddingTop();
        chartHeight = chartBottom - paddingTop;
        paint.setColor(lineColor);
        drawHourTicks(canvas);
        // originX must be set before drawSleepBars runs, because indexToX reads it.
        originX = getPaddingLeft();
        if (deepSleepMinutes != null && deepSleepMinutes.size() >= 1) {
            drawSleepBars(canvas);
        }
    }

    /**
     * Draws a short line under each slot and numbers every other day starting at day 1, so i = 0,
     * 2, 4 print 01, 03, 05. The zero padding only affects the single-digit days that are shown,
     * since i = 9 is odd and skipped. Each number starts a quarter of the width of "00" to the
     * left of its slot.
     */
    private void drawHourTicks(Canvas canvas) {
        int n = monthDays;
        paint.setTextSize((float) dpToPx(12));
        float left = getPaddingLeft();
        for (int i = 0; i < n; i++) {
            paint.setColor(labelColor);
            float x = left;

            canvas.drawLine(x, textBaseline, x + barWidth, textBaseline, paint);
            if (i % 2 == 0) {
                String s = String.valueOf(i + 1);
                if (i < 10) {
                    s = "0" + s;
                }
                canvas.drawText(s, x - textBounds.width() / 4, baselineY, paint);
            }
            left += barWidth + barSpacing;
        }
    }

    /**
     * Draws each entry as three stacked rectangles rising from chartBottom, each boundary mapped
     * by y = top padding + chartHeight - value / MAXVALUE * chartHeight. With chartHeight 300 and
     * MAXVALUE 600, a value of 120 sits 60px above the bottom. The bottom segment reaches the
     * awake value, the middle one adds light on top of it, and the top one reaches deep plus
     * sober.
     */
    private void drawSleepBars(Canvas canvas) {
        int bars = deepSleepMinutes.size();
        // barStep is stored here for indexToX and for touch hit testing. Until bars have been
        // drawn it is 0, so every bar maps to originX.
        barStep = barWidth + barSpacing;
        paint.setColor(lineColor);
        for (int i = 0; i < bars; i++) {
            int awake = awakeMinutes.get(i);
            int light = lightSleepMinutes.get(i);
            int sober = soberMinutes.get(i);
            int deep = deepSleepMinutes.get(i) + soberMinutes.get(i);

            if (deep > MAXVALUE) {
                deep = MAXVALUE;
            }
            if (awake > MAXVALUE) {
                awake = MAXVALUE;
            }
            // The horizontal position comes from the day index, not from the list position.
            float left = indexToX(dayIndexes.get(i));
            float topAwake = getPaddingTop() + chartHeight - ((float) awake / MAXVALUE) * chartHeight;
            float right = left + barWidth;
            float bottom = chartBottom;

            paint.setColor(deepColor);
            RectF dRect = new RectF(left, topAwake, right, bottom);
            canvas.drawRect(dRect, paint);

            // light becomes the top of the middle segment and is clamped on its own, so a stack
            // above MAXVALUE is flattened at the top of the chart.
            light = light + awake;
            if (light > MAXVALUE) {
                light = MAXVALUE;
            }
            float topLight = getPaddingTop() + chartHeight - ((float) light / MAXVALUE) * chartHeight;
            dRect.set(left, topLight, right, topAwake);
            paint.setColor(lightColor);
            canvas.drawRect(dRect, paint);

            // The top segment runs from light+awake up to deep+sober. The caller passes total
            // sleep (deep+light) as deep and deep as awake, so this top already includes them.
            float top = getPaddingTop() + chartHeight - ((float) deep / MAXVALUE) * chartHeight;
            dRect.set(left, top, right, topLight);
            paint.setColor(soberColor);
            Path path = new Path();
            // Radii pairs go top-left, top-right, bottom-right, bottom-left, so only the top
            // corners are rounded, by 30px at any density.
            float[] r = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
            path.addRoundRect(dRect, r, Path.Direction.CW);
            canvas.drawPath(path,paint);

            // Only the tallest deep entry gets a value label, centered on its bar and placed 2dp
            // above it.
            if (maxIndex == i) {

                String drawText = String.valueOf(deep);
                paint.setTextSize((float) dpToPx(10));
                paint.setColor(labelColor);
                // Subtracting sober undoes the earlier sum, so an unclamped deep value of 450
                // minutes prints 7.5h. If the sum was clamped, the printed value is MAXVALUE minus
                // sober.
                drawText = hourFormat.format((float) (deep - soberMinutes.get(i)) / 60f) + "h";
                Rect tempRect = new Rect();
                paint.getTextBounds(drawText, 0, drawText.length(), tempRect);
                float y = top;
                canvas.drawText(drawText, (right + left) / 2 - tempRect.width() / 2, y - dpToPx(2), paint);
            }
        }
        // The marker spans the full chart height at the center of the selected bar. The listener
        // is called from drawing, so it is told about the selection again on every redraw while
        // one is set.
        if (selectedIndex > -1) {
            // A stroke width of 1 replaces the 2 set in init.
            markerPaint.setStrokeWidth(1);
            float x = indexToX(dayIndexes.get(selectedIndex)) + barWidth / 2f;
            canvas.drawLine(x, chartBottom, x, chartBottom - chartHeight, markerPaint);
            if (itemClickListener != null) {
                itemClickListener.onItem(selectedIndex);
            }
        }
    }

    public DetailMonthSleepChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    /**
     * Left edge of the slot for a day index. With originX 20 and barStep 33, index 3 starts at
     * 119.
     */
    private float indexToX(int index) {
        return originX + (barStep * index);
    }

    /**
     * Builds the paints and measures "00" at 12dp into textBounds, whose height reserves the
     * day-number row in onDraw. It reads the context field, so every constructor must assign that
     * field first. The three segment colors loaded from resources replace the field defaults.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(primaryColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize((float) dpToPx(12));
        viewWidth = getWidth();
        chartHeight = getHeight();
        soberColor = getContext().getResources().getColor(R.color.sleepsobercolor);
        deepColor = getContext().getResources().getColor(R.color.sleepdeepcolor);
        lightColor = getContext().getResources().getColor(R.color.sleeplightcolor);
        markerPaint = new Paint();
        markerPaint.setColor(0xFFFF6024);
        markerPaint.setStrokeWidth((float) 2);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeJoin(Paint.Join.ROUND);
        markerPaint.setAntiAlias(true);
        textBounds = new Rect();
        paint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        weekdayLabels.add(getResources().getString(R.string.mon));
        weekdayLabels.add(getResources().getString(R.string.tue));
        weekdayLabels.add(getResources().getString(R.string.wed));
        weekdayLabels.add(getResources().getString(R.string.thu));
        weekdayLabels.add(getResources().getString(R.string.fri));
        weekdayLabels.add(getResources().getString(R.string.sat));
        weekdayLabels.add(getResources().getString(R.string.sun));

        axisPaint = new Paint();
        axisPaint.setColor(primaryColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        maxLabelBounds = new Rect();
        axisPaint.getTextBounds(maxLabel, 0, maxLabel.length(), maxLabelBounds);

        textPaint = new Paint();
        textPaint.setColor(primaryColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(dpToPx(6));
        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        path = new Path();
        axisPaint.setStrokeWidth(axisStrokeWidth);
    }

    /**
     * Sets the full-height value and does not redraw by itself. Call it before setDailyList, which
     * may then raise it to fit the tallest day.
     */
    public void setMAXVALUE(int MAXVALUE) {
        this.MAXVALUE = MAXVALUE;
    }

    /**
     * The lists are stored by reference, not copied. maxIndex points at the first largest deep
     * entry and is reset first, so a list of all zeros leaves it at -1.
     */
    public void setDailyList(List dayIndexes, List deepSleepMinutes, List awakeMinutes, List lightSleepMinutes, List soberMinutes) {
        // The raw lists are read as Integer, so every element must be an Integer.
        this.dayIndexes = dayIndexes;
        this.deepSleepMinutes = deepSleepMinutes;
        this.awakeMinutes = awakeMinutes;
        this.lightSleepMinutes = lightSleepMinutes;
        this.soberMinutes = soberMinutes;
        // With a null dayIndexes the lists are still stored, but no scan and no redraw happen.
        if (this.dayIndexes != null) {
            // max starts at 0, so only a positive entry can become maxIndex, and ties keep the
            // first one found.
            int max = 0;
            int i = 0;
            maxIndex = -1;
            for (Integer deep : (List<Integer>) deepSleepMinutes) {
                if (deep > max) {
                    max = deep;
                    maxIndex = i;
                }
                i++;
            }
            if (maxIndex >= 0) {
                // The scale grows only to fit awake+light+sober of the tallest deep day, which is
                // its full stack as the caller fills the lists; other days are clamped when drawn.
                int tallestTotal = (Integer) awakeMinutes.get(maxIndex) + (Integer) lightSleepMinutes.get(maxIndex) + (Integer) soberMinutes.get(maxIndex);
                if (tallestTotal > MAXVALUE) {
                    MAXVALUE = tallestTotal;
                }

            }
            // The last entry starts out selected, so the marker and the listener call appear on
            // the first draw.
            if (deepSleepMinutes != null && deepSleepMinutes.size() > 0) {
                selectedIndex = deepSleepMinutes.size() - 1;
            }
            invalidate();
        }
    }

    /**
     * Hit-tests against the bar positions from the last draw. The last bar owns x from its left
     * edge minus touchSlop to one barStep past that edge. Every other bar i owns x from its left
     * edge minus touchSlop up to bar i+1's left edge minus touchSlop. With lefts 0, 30, 60 and
     * touchSlop 18, x = 25 falls in [12, 42] and selects position 1.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deepSleepMinutes == null || deepSleepMinutes.size() == 0) {
            return false;
        }

        float currentX = 0f;
        int i = 0;

        int valueSize = deepSleepMinutes.size();
        List<Float> xPositionList = new ArrayList<>();
        for (i = 0; i < valueSize; i++) {
            xPositionList.add(indexToX(dayIndexes.get(i)));
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down event that hits nothing clears the selection, and the redraw below
                // removes the marker.
                selectedIndex = -1;
                currentX = event.getX();
                if (currentX >= xPositionList.get(valueSize - 1) - touchSlop && currentX <= xPositionList.get(valueSize - 1) + barStep) {
                    selectedIndex = valueSize - 1;
                    invalidate();
                } else {
                    for (i = 0; i < valueSize - 1; i++) {
                        if (currentX >= xPositionList.get(i) - touchSlop && currentX <= xPositionList.get(i + 1) - touchSlop) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            }
            // A move that hits nothing keeps the last selection.
            case MotionEvent.ACTION_MOVE: {
                currentX = event.getX();
                if (currentX >= xPositionList.get(valueSize - 1) - touchSlop && currentX <= xPositionList.get(valueSize - 1) + barStep) {
                    selectedIndex = valueSize - 1;
                    invalidate();
                } else {
                    for (i = 0; i < valueSize - 1; i++) {
                        if (currentX >= xPositionList.get(i) - touchSlop && currentX <= xPositionList.get(i + 1) - touchSlop) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
            }
            default:
                break;
        }
        // Stops a scrolling parent from taking over the gesture, so dragging across the bars keeps
        // updating the selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (selectedIndex == -1) {
            invalidate();
        }
        // Returning true makes the view receive the move events that follow the down event.
        return true;
    }

    /**
     * Sets the slot count used for bar widths and tick labels, for example 31 for a long month,
     * and redraws.
     */
    public void setMonthDay(int days) {
        monthDays = days;
        invalidate();
    }

    /**
     * The listener receives list positions, not day numbers, from each draw that has a selection.
     */
    public void setOnItemClicked(OnItemClicked clicked) {
        itemClickListener = clicked;
    }
}
