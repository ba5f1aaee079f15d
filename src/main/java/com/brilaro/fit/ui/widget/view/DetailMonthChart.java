/*
 * Draws a month bar chart. setMonthDay sets the number of day slots, and onDraw sizes the bars so
 * that many slots and their gaps exactly fill the padded width. setDailyList takes slot positions
 * and values, makes the highest value the full scale and remembers its list index, so drawBars
 * prints a value label over that bar only. Each frame draws the day axis, then two dashed guide
 * lines with half-scale and full-scale labels, then the bars, all reading layout fields that
 * onDraw writes first. dayCount starts at 0, so setMonthDay is needed before the bar width is a
 * usable number.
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

import com.brilaro.fit.utils.MCommonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailMonthChart extends View {
    int dayCount;
    int paintColor = 0xFF434343;
    int barColor = 0xFFEB5F12;
    int labelColor = 0xFF434343;
    int axisColor = 0xFF434343;
    int strokeWidth = dpToPx(1);
    Paint paint;
    Paint linePaint;
    Paint labelPaint;
    PathEffect dashEffect;
    float barStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String firstLabel = "00";
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyPositions = new ArrayList<>();
    DisplayMetrics displayMetrics;
    Rect textBounds;
    float lineWidth = dpToPx(1);
    /**
     * Measured once in initPaints; its width sets where the dashed guide lines start and is not
     * re-measured when the scale changes.
     */
    String maxLabel = "10000";
    float textSize = dpToPx(8);
    private float labelOffset = dpToPx(4);
    float bottomY = 0;
    float baselineY = 0;
    float barWidth = 0;
    float barGap = dpToPx(3);
    float barBottom = 0;
    float topY = 0;
    float cornerRadius = dpToPx(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    float valueOffset = dpToPx(2);
    int unusedIndex = -1;
    Path path;
    private Rect valueBounds;
    List<String> xLabels = new ArrayList<>();
    private int maxValue = 20000;
    private Context context;
    /**
     * List index, not slot, of the first highest value; only that bar gets a text label.
     */
    int maxIndex = -1;
    /**
     * Left edge of slot 0, set in onDraw before drawBars.
     */
    float startX = 0;

    public DetailMonthChart(Context context) {
        super(context);
        // context must be assigned before initPaints, which reads this field to reach the window
        // service.
        this.context = context;
        initPaints();
    }

    public DetailMonthChart(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initPaints();
    }

    /**
     * Rounds half away from zero: 3dp at density 2.5 gives 7.5 + 0.5 = 8.
     */
    private int dpToPx(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private float barX(int i) {
        return startX + barStep * i;
    }

    /**
     * Draws a short axis segment under each of the dayCount slots and a day number under every
     * other slot: even i gives days 1, 3, 5 and so on, and i below 10 is padded to two digits
     * ("01" to "09"). Text shifts left by a quarter of the width of "00", using integer division.
     */
    private void drawDayAxis(Canvas canvas) {
        int visibleDays = dayCount;
        float x = getPaddingLeft();
        // Reset each frame because drawBars leaves paint at the 8dp value size.
        paint.setTextSize(dpToPx(12));
        for (int i = 0; i < visibleDays; i++) {
            paint.setColor(axisColor);
            canvas.drawLine(x, baselineY, x + barWidth, baselineY, paint);
            if (i % 2 == 0) {
                String label = String.valueOf(i + 1);
                if (i < 10) label = "0" + label;
                canvas.drawText(label, x - textBounds.width() / 4, bottomY, paint);
            }
            x += barWidth + barGap;
        }
    }

    private void drawBars(Canvas canvas) {
        // Values are drawn in list order, each one in the slot given by dailyPositions at the same
        // index; zero and negative values still produce a rect.
        int visibleDays = dailyValues.size();
        barStep = barWidth + barGap;
        paint.setColor(barColor);
        for (int i = 0; i < visibleDays; ++i) {
            paint.setColor(barColor);
            int potValue = dailyValues.get(i);
            int displayValue = potValue;
            if (displayValue > maxValue) displayValue = maxValue;
            float left = barX(dailyPositions.get(i));
            // Values are clamped to maxValue first: paddingTop 20, chartHeight 300, maxValue 9000
            // and value 3000 give top = 20 + 300 - 100 = 220.
            float top = getPaddingTop() + chartHeight - ((float) displayValue / maxValue) * chartHeight;
            float right = left + barWidth;
            float bottom = barBottom;
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            if (maxIndex == i) {
                paint.setTextSize(textSize);
                paint.setColor(paintColor);
                Rect rect2 = new Rect();
                String pot = "" + displayValue;
                // Values of 1000 and above are divided by 1000 before formatting, so 12345 passes
                // 12.345 and then gains a "k" suffix.
                if (displayValue >= 1000) {
                    pot = MCommonUtil.keepOneDecimalStringNoRound((float) displayValue / 1000) + "k";
                }
                paint.getTextBounds(pot, 0, pot.length(), rect2);

                // Centres the text on the bar using integer halves of the measured width, with its
                // baseline valueOffset above the bar top.
                canvas.drawText(pot, (right + left) / 2 - rect2.width() / 2, top - valueOffset, paint);
            }
        }
    }

    /**
     * Creates the paints and measures the label texts; chartWidth and chartHeight are 0 here
     * because the view is not laid out yet, and onDraw sets both again.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));
        chartWidth = getWidth();
        chartHeight = getHeight();

        textBounds = new Rect();
        paint.getTextBounds(firstLabel, 0, firstLabel.length(), textBounds);

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);

        linePaint = new Paint();
        linePaint.setColor(paintColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // Measured from "10000" at linePaint's default text size, which gives the fixed column
        // width used by drawGuideLines.
        valueBounds = new Rect();
        linePaint.getTextBounds(maxLabel, 0, maxLabel.length(), valueBounds);


        labelPaint = new Paint();
        labelPaint.setColor(paintColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        // 2dp dashes with 2dp gaps, applied only to the guide lines.
        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        path = new Path();

        linePaint.setStrokeWidth(lineWidth);
    }

    /**
     * Builds both dashed lines in one path, one at half the chart height below paddingTop and one
     * at topY, each running from the end of the value column to chartWidth past paddingLeft. The
     * labels show maxValue / 2 with integer division (maxValue 7 gives 3) and maxValue, shifted
     * left of paddingLeft by half the column width; their y positions do not add paddingTop.
     */
    void drawGuideLines(Canvas canvas) {
        float labelRight = getPaddingLeft();

        path.reset();
        path.moveTo(labelRight + valueBounds.width(), (float) chartHeight / 2 + getPaddingTop());
        path.lineTo(labelRight + chartWidth, chartHeight / 2 + getPaddingTop());

        path.moveTo(labelRight + valueBounds.width(), (float) topY);
        path.lineTo(labelRight + chartWidth, topY);

        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(path, linePaint);

        // Alpha 0x80 draws the labels at about half opacity.
        labelPaint.setColor(0x80434343);
        canvas.drawText(String.valueOf(maxValue / 2), labelRight - valueBounds.width() / 2,
                chartHeight / 2 + labelOffset + textSize, labelPaint);

        canvas.drawText(String.valueOf(maxValue), labelRight - valueBounds.width() / 2,
                labelOffset + textSize, labelPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(paintColor);
        // No value column is subtracted here, so the bars start at paddingLeft while the guide
        // lines start after the column.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        // bottomY is the day-label baseline; baselineY is the axis line, which sits the label
        // height plus 6dp above it, and bars end 2dp above the axis line.
        baselineY = bottomY - textBounds.height() - dpToPx(6);

        // Fits dayCount bars and dayCount - 1 gaps into chartWidth: 620px, 31 days and an 8px gap
        // give (620 - 240) / 31 ≈ 12.3px bars.
        barWidth = (chartWidth - barGap * (dayCount - 1)) / dayCount;
        barBottom = baselineY - dpToPx(2);
        topY = getPaddingTop();
        chartHeight = barBottom - topY;

        paint.setColor(barColor);
        drawDayAxis(canvas);
        drawGuideLines(canvas);
        startX = getPaddingLeft();
        if (dailyValues != null && dailyValues.size() >= 1) {
            drawBars(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The first argument holds the slot positions and the second the values, both kept by
     * reference; nothing is recomputed or redrawn when the position list is null or empty. The
     * scan uses a strict greater-than starting from 0, so the first of equal highest values wins:
     * values [4, 9, 9, 2] give maxIndex 1 and maxValue 9. If no value exceeds 0, maxValue becomes
     * 0 and maxIndex keeps its old value.
     */
    public void setDailyList(List index, List hours) {
        dailyPositions = index;
        dailyValues = hours;
        if (dailyPositions != null && dailyPositions.size() > 0) {
            int max = 0;
            int i = 0;
            for (int num : dailyValues) {
                if (num > max) {
                    maxIndex = i;
                    max = num;
                }
                i++;
            }
            maxValue = max;

            invalidate();
        }
    }

    /**
     * Does not redraw, and the next setDailyList with data replaces this value.
     */
    public void setMAXVALUE(int maxVALUE) {
        this.maxValue = maxVALUE;
    }


    /**
     * Sets the slot count used by both the axis and the bar width, then redraws.
     */
    public void setMonthDay(int days) {
        dayCount = days;
        invalidate();
    }

}
