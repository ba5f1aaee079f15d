/*
 * Draws a vertical bar chart in fixed-width slots: tickCount slots share the width to the right of
 * a y-label column, and each value goes into the slot its paired position names, not into its list
 * order. setDailyList stores the values and positions, derives maxValue and totalValue, and
 * requests a redraw. onDraw then rebuilds the labels, works out the geometry and calls
 * drawTimeAxis, then drawYLabels when showScale is set, then drawBars. The geometry fields
 * (contentWidth, plotHeight, barGap, barStep, startX, bottomY, barTop) are written in onDraw and
 * read by the helpers, so the helpers depend on being called from there. A tickCount of 19 gives
 * clock-style axis labels; any other count gives duration labels.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailFixRectWidthChart extends View {
    private static final String TAG = DetailFixRectWidthChart.class.getSimpleName();
    int axisColor = 0xFF929292;
    int barColor = 0xFF71BE3E;// 默认
    boolean showScale;
    /**
     * Field initializers run after the View super constructor, so dpToPx can already reach the
     * context's display metrics here.
     */
    int strokeWidth = dpToPx(1);
    float barStep = 0;
    float contentWidth = 0;
    float plotHeight = 0;
    /**
     * Number of slots across the chart, read from attribute index 0 with a default of 24; the
     * value 19 switches the axis to hour labels.
     */
    int tickCount;
    String firstLabel = "00:00";
    /**
     * Full-scale value: bars are clamped to it, and a bar's height is its value divided by
     * maxValue, times plotHeight.
     */
    private int maxValue = 10;
    float startX = 0;
    /**
     * Bar values in drawing order; entry i is paired with entry i of dailyPositions.
     */
    List<Integer> dailyValues = new ArrayList<>();
    /**
     * Slot index for each value; barX turns it into an x coordinate, so this list needs at least
     * as many entries as dailyValues.
     */
    List<Integer> dailyPositions = new ArrayList<>();
    DisplayMetrics displayMetrics;
    Paint paint;
    Rect textBounds;
    float lineWidth = dpToPx(1);
    Paint linePaint;
    /**
     * Its measured width becomes the y-label column width (valueTextBounds); prepareLabels
     * replaces it with the top percentage once values exist.
     */
    String maxLabel = "10";
    private float labelOffset = dpToPx(4);
    float textSize = dpToPx(8);
    /**
     * y of the x-axis label baseline, at the bottom padding.
     */
    float baselineY = 0;
    /**
     * Top of the label band; the axis line is drawn 2dp below it.
     */
    float bottomY = 0;
    Paint textPaint;
    float barWidth = 0;
    float barGap = dpToPx(5);
    /**
     * Bottom edge shared by every bar and start point of their gradient; onDraw sets it equal to
     * bottomY.
     */
    float barTop = 0;
    float paddingTopPx = 0;
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));//构造方法的字符格式这样当小数部分为零时，也会显示.
    /**
     * Index into dailyValues, not a slot, of the bar painted in the flat highlight colour; as an
     * int field it starts at 0, so the first bar is highlighted until setMyPosition changes it.
     */
    int myPosition;
    float textGap = dpToPx(2);
    int selectedIndex = -1;
    private Rect valueTextBounds;
    List<String> labels = new ArrayList<>();
    /**
     * Sum of all values plus 1, used as the divisor for the percentage labels.
     */
    int totalValue = 1;
    private Context context;

    public DetailFixRectWidthChart(Context context) {
        super(context);
        init(context, null);
    }

    public DetailFixRectWidthChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Rounds half away from zero: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, truncated to 3, and
     * -1dp gives -3.
     */
    private int dpToPx(float value) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        // 四舍五入
        float accurateDensity = value >= 0 ? 0.5f : -0.5f;
        return (int) (value * density + accurateDensity);
    }

    /**
     * Left edge of the given slot; barStep must already hold barWidth + barGap, which drawBars
     * sets before calling this.
     */
    private float barX(int index) {
        return startX + barStep * index;
    }

    /**
     * 可以是按小时 也可以是按 天
     *
     * @param canvas
     */
    private void drawTimeAxis(Canvas canvas) {
        int visibleDays = tickCount;
        // Same spacing formula as onDraw, so tickCount bars exactly span contentWidth: with
        // contentWidth 300, 24 ticks and 8px bars the gap is (300 - 192) / 23 ≈ 4.7. A tickCount
        // of 1 gives a zero divisor, which in float arithmetic yields infinity or NaN instead of
        // throwing.
        barGap = (contentWidth - visibleDays * barWidth) / (visibleDays - 1);
        float spacing = barWidth + barGap;
        // Starts at the same x as startX, right of the y-label column, so the labels line up with
        // slot 0.
        float x = getPaddingLeft() + valueTextBounds.width();

        paint.setColor(axisColor);
        linePaint.setColor(axisColor);
        // Runs here as well as in onDraw, so labels are prepared twice per frame; only index 0,
        // index 1 and the last entry are read below.
        prepareLabels(visibleDays); //每次都需要重新获取 label

        canvas.drawLine(x, bottomY + dpToPx(2), x + contentWidth, bottomY + dpToPx(2), linePaint);

        // Hour mode labels slots 1, 7 and visibleDays - 2 (17), then stops; x advances one slot
        // per pass, after the label checks for the current slot.
        if (tickCount == 19) { // 按小时

            for (int i = 0; i < visibleDays; ++i) {
                if (i == 1) {

                    // Shifts the label left by a third of the first label's measured width so it
                    // sits about centred on the slot.
                    canvas.drawText(labels.get(0), x - textBounds.width() / (float) 3, baselineY, textPaint);
                } else if (i == visibleDays - 2) {

                    // The last label takes a larger shift (width / 2.3), and the loop breaks, so
                    // later slots get no label.
                    canvas.drawText(labels.get(labels.size() - 1), x - textBounds.width() / (float) 2.3, baselineY, textPaint);

                    break;
                } else {

                    if (i == 7) {

                        canvas.drawText(labels.get(1), x - textBounds.width() / (float) 3, baselineY, textPaint);
                    }
                }
                x += spacing;

            }
        } else {

            // Any other count puts labels at slots 2, 14 and 27, so fewer than 28 ticks never
            // draws the last label.
            for (int i = 0; i < visibleDays; ++i) {
                if (i == 2) {

                    canvas.drawText(labels.get(0), x - textBounds.width() / (float) 3, baselineY, textPaint);
                } else if (i == 27) {

                    canvas.drawText(labels.get(labels.size() - 1), x - textBounds.width() / (float) 2.3, baselineY, textPaint);

                    break;
                } else {

                    if (i == 14) {

                        canvas.drawText(labels.get(1), x - textBounds.width() / (float) 3, baselineY, textPaint);
                    }
                }
                x += spacing;

            }
        }

    }

    /**
     * 绘制睡眠图
     *
     * @param canvas
     */
    private void drawBars(Canvas canvas) {
        // Bars are walked in list order; each one lands in the slot given by dailyPositions at the
        // same index.
        int dayCount = dailyValues.size();
        // barStep must be set before barX is used; onDraw has just stored barGap.
        barStep = barWidth + barGap;

        paint.setColor(barColor);
        for (int i = 0; i < dayCount; ++i) {

            paint.setColor(barColor);
            int potValue = dailyValues.get(i);
            LogUtil.logDebugWithTag(TAG, "drawRect: i:" + i + "  potValue:" + potValue);

            // Zero and negative values draw nothing, leaving their slot empty.
            if (potValue > 0) {

                int displayValue = potValue;
                if (displayValue > maxValue) displayValue = maxValue;

                float left = barX(dailyPositions.get(i));
                // Height is the clamped fraction of plotHeight measured up from the bar bottom:
                // paddingTop 10, plotHeight 200, maxValue 8 and value 2 give top = 10 + 200 - 50 =
                // 160.
                float top = getPaddingTop() + plotHeight - ((float) displayValue / maxValue) * plotHeight;
                float right = left + barWidth;
                float bottom = barTop;


                // The gradient runs from the shared bar bottom to paddingTop, not to this bar's
                // own top, so a short bar shows only the lower colours of the same ramp.
                LinearGradient linearGradient = new LinearGradient(left, barTop, left, getPaddingTop(),
                        new int[]{0xFF6572B1, 0xFF9E50D5},
                        new float[]{0, 1},
                        Shader.TileMode.CLAMP);
                // Compared with the list index i, not the slot; the highlight uses one colour at
                // both stops, so it comes out flat.
                if (myPosition == i) { //选中色
                    linearGradient = new LinearGradient(left, barTop, left, getPaddingTop(),
                            new int[]{0xFFF9A580, 0xFFF9A580},
                            new float[]{0, 1},
                            Shader.TileMode.CLAMP);
                }
                paint.setShader(linearGradient);


                RectF rect = new RectF(left, top, right, bottom);
                canvas.drawRoundRect(rect, 12, 12, paint);

                String valueStr = String.valueOf(displayValue);
                paint.setTextSize(textSize);
                paint.setColor(Color.BLACK);
                Rect rect2 = new Rect();
                paint.getTextBounds(valueStr, 0, valueStr.length(), rect2);

            }

        }

        paint.clearShadowLayer(); // 再绘制其他线条时 知道关闭 Shadowlayer
    }

    /**
     * Builds the paints and reads the styled attributes; width and height are still 0 here because
     * the view is not laid out yet, and onDraw recomputes both.
     */
    private void init(Context context, AttributeSet attributeSet) {
        paint = new Paint();
        paint.setColor(axisColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));

        contentWidth = getWidth();
        plotHeight = getHeight();

        textBounds = new Rect();
        paint.getTextBounds(firstLabel, 0, firstLabel.length(), textBounds);

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);

        linePaint = new Paint();
        linePaint.setColor(axisColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        // Both measurements into valueTextBounds are replaced later: prepareLabels re-measures
        // maxLabel with the 12dp linePaint before onDraw first uses this width.
        valueTextBounds = new Rect();
        linePaint.getTextBounds(maxLabel, 0, maxLabel.length(), valueTextBounds);


        textPaint = new Paint();
        textPaint.setColor(axisColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(10));
        textPaint.getTextBounds(maxLabel, 0, maxLabel.length(), valueTextBounds);

        // Replaces the stroke-style linePaint made above; this one keeps the default fill style
        // and has 12dp text, which is what sets the y-label column width.
        linePaint = new Paint();
        linePaint.setColor(axisColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dpToPx(12));


        // ----- values -----
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.DetailFixRectWidthChart);
        // Attributes are read by their position in the styleable array: index 3 is the bar width
        // (default 8dp), index 0 the tick count (default 24), and index 1 the y-scale switch
        // (default off).
        barWidth = a.getDimension(3, dpToPx(8));
        tickCount = a.getInt(0, 24);
        showScale = a.getBoolean(1, false);


        a.recycle();

    }

    /**
     * Draws four labels at the top, 3/4, 1/2 and 1/4 heights as percentages of maxValue over
     * totalValue, using integer maths evaluated left to right: maxValue 8 and totalValue 41 give
     * 800 / 41 = 19, so the labels are 19, 19 * 3 / 4 = 14, 19 / 2 = 9 and 19 / 4 = 4.
     */
    void drawYLabels(Canvas canvas) {
        // 不要显示0了
        float labelRight = getPaddingLeft() + valueTextBounds.width();
        textPaint.setColor(axisColor);
        // labelRight minus the column width puts each label at paddingLeft; the y positions are
        // fractions of plotHeight plus the offset and text size, without paddingTop added.
        canvas.drawText(String.valueOf(maxValue * 100 / totalValue / 4), labelRight - valueTextBounds.width(),
                plotHeight * 3 / 4 + labelOffset + textSize, textPaint);
        canvas.drawText(String.valueOf(maxValue * 100 / totalValue / 2), labelRight - valueTextBounds.width(),
                plotHeight / 2 + labelOffset + textSize, textPaint);
        canvas.drawText(String.valueOf(maxValue * 100 / totalValue * 3 / 4), labelRight - valueTextBounds.width(),
                plotHeight / 4 + labelOffset + textSize, textPaint);

        canvas.drawText(String.valueOf(maxValue * 100 / totalValue), labelRight - valueTextBounds.width(),
                labelOffset + textSize, textPaint);
    }

    /**
     * 19 adds the hour labels; any other count adds the duration labels that drawTimeAxis draws for
     * every count but 19.
     */
    void prepareLabels(int count) {

        if (count == 19) { // 按小时 只画3个

            labels.add("21:00");
            labels.add("24:00");
            labels.add("05:00");

        } else {

            labels.add("0.5h");
            labels.add("2.5h");
            labels.add("4.5h");
        }


        // firstLabel is measured below; its width drives the label shifts in drawTimeAxis, and its
        // height sizes the label band in onDraw.
        firstLabel = labels.get(0);

        if (dailyValues != null && dailyValues.size() > 0) {
            // The top percentage label replaces maxLabel, so the column width fits that label once
            // data is present.
            maxLabel = "" + maxValue * 100 / totalValue;
        }
        // drawBars leaves paint at the 8dp value size, so the size is set back to 12dp before
        // measuring firstLabel.
        paint.setTextSize(dpToPx(12));
        paint.getTextBounds(firstLabel, 0, firstLabel.length(), textBounds);
        linePaint.getTextBounds(maxLabel, 0, maxLabel.length(), valueTextBounds);
    }


    //----------------------------------------------------------
    // event
    //----------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtil.logDebugWithTag(TAG, "onDraw: run");
        paint.setColor(axisColor);
        // Labels and the column width must be refreshed before contentWidth is derived, because
        // contentWidth subtracts valueTextBounds.width().
        prepareLabels(tickCount);

        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight() - valueTextBounds.width();
        LogUtil.logDebugWithTag(TAG, "DetailFixWidth: " + contentWidth + " textRectWidth:" + valueTextBounds.width() + " 对象：" + this);
        // Layout works up from the bottom: label baseline at the bottom padding, a label band of
        // the first label's height plus 6dp above it, bars ending at that band's top, and
        // plotHeight filling the rest up to paddingTop.
        baselineY = getHeight() - getPaddingBottom();
        bottomY = baselineY - textBounds.height() - dpToPx(6);
        barTop = bottomY;
        paddingTopPx = getPaddingTop();
        plotHeight = barTop - paddingTopPx;


        // 计算柱子间距
        barGap = (contentWidth - tickCount * barWidth) / (tickCount - 1);

        drawTimeAxis(canvas);

        if (showScale) drawYLabels(canvas);

        // startX must be set before drawBars because barX reads it; it equals the x where
        // drawTimeAxis starts.
        float labelRight = getPaddingLeft();
        startX = labelRight + valueTextBounds.width();


        // Bars are drawn last, on top of the axis and the y labels.
        if (dailyValues != null && dailyValues.size() >= 1) {
            // 画柱子
            barGap = (contentWidth - tickCount * barWidth) / (tickCount - 1);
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
     * The first argument becomes dailyValues and the second dailyPositions, both kept by
     * reference. The loop unboxes each element, so a non-Integer element throws ClassCastException
     * and a null list throws NullPointerException. Values [3, 7, 2] give totalValue 13 and
     * maxValue 7, and values [1, 2] give totalValue 4 and maxValue 5.
     */
    public void setDailyList(List pos, List values) {
        LogUtil.logDebugWithTag(TAG, "setDailyList: run");
        this.dailyValues = pos;
        this.dailyPositions = values;
        // The maximum never drops below 5. totalValue restarts at 1 on every call.
        totalValue = 1;
        int max = 5;// 默认最大值 5
        for (int i : dailyValues) {
            totalValue += i;
            if (i > max) {
                max = i;
            }
        }
        maxValue = max;
        LogUtil.logInfo("setDailyList:", maxValue + "---" + this);
        invalidate();
    }

    /**
     * Does not call invalidate, so the new scale shows on the next redraw; setDailyList recomputes
     * maxValue, and prepareLabels rewrites maxLabel whenever values exist, which replaces both.
     */
    public void setMAXVALUE(int maxVALUE) {
        this.maxValue = maxVALUE;
        maxLabel = maxValue / 2 + "";
        maxLabel = String.valueOf(maxLabel);
    }

    /**
     * Does not redraw; the argument is a list index into dailyValues, not a slot.
     */
    public void setMyPosition(int myPosition) {
        this.myPosition = myPosition;
    }
}
