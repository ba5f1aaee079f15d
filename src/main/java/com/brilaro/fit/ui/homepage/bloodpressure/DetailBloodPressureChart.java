/*
 * Draws a blood pressure chart as vertical range bars over horizontal grid lines at 30, 60 and so
 * on up to 210. Each bar runs from its secondaryValues entry up to its dailyValues entry and sits
 * in the x slot given by hours. Data comes in through setDailyList, and the scale through
 * setMAXVALUE and setBottomShowItemNum. onDraw then recomputes all geometry from the view size and
 * draws, in order, the grid (which sets plotLeft), the x labels (which rebuild labels), the bars
 * and finally a gradient mask. A touch picks a bar index, and the next draw marks that bar with a
 * vertical line and reports the index to the OnItemClicked listener.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailBloodPressureChart extends View {


    /**
     * Field initializers that call dpToPx run after View's constructor has stored the context, so
     * getContext() already works here.
     */
    private float topInset = dpToPx(4);
    int gridColor = 0xFFE5E5E5, textColor = 0xFF777777, barColor = 0xFFEB5F12;
    int strokeWidth = dpToPx(1);

    float leftPadding = 0;
    float itemWidth = dpToPx(4);
    float itemSpacing = 0;


    //计算过的高宽
    float baseline = 0;
    /**
     * These are pixel values recomputed on every onDraw, with y growing downward, so baseline
     * (value 0) lies below plotTop.
     */
    float chartWidth = 0;
    float bottomEdge = 0;
    float plotHeight = 0;

    /**
     * 画笔
     */
    Paint textPaint;
    Paint barPaint;
    Paint gridPaint; // 横向线画笔
    Paint selectedPaint;
    Paint maskPaint;
    Rect textBounds;


    String timeLabel = "00:00";
    /**
     * This value maps to the full plot height; the default equals the top grid line, so 210
     * reaches plotTop.
     */
    private int maxValue = 210;

    /**
     * The value, on a fixed 210 scale, at whose height the gradient mask starts.
     */
    private int warningValue = 30;

    private OnItemClicked onItemClickedListener;
    /**
     * dailyValues, hours and secondaryValues are parallel lists: index i of each describes the
     * same bar.
     */
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> hours = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    float unitPx = dpToPx(1);
    String goalText = "10000step";

    List<Integer> secondaryValues = new ArrayList<>();
    float labelBaseline, barWidth = dpToPx(6);
    float barGap = dpToPx(3);
    float plotTop = 0;
    float plotLeft = 0;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * -1 means no bar is selected; the touch handling and setDailyList set it.
     */
    int selectedIndex = -1; // 选中 item 的下标
    DisplayMetrics displayMetrics;
    /**
     * 底部一共显示的数目
     */
    public int bottomShowItemNum = 24;
    Paint dotPaint;
    float minGap = dpToPx(2);

    public DetailBloodPressureChart(Context context) {
        super(context);
        // context must be assigned before initPaints, which uses it to reach the WindowManager.
        this.context = context;
        initPaints();
    }

    public DetailBloodPressureChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Scales by the display density and rounds half away from zero: 4 dp at density 2.625 is 10.5,
     * and adding 0.5 before truncating gives 11.
     */
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        float dpWithProportion = dp * scale;
        float halfRoundedUpToEven = (float) (dpWithProportion >= 0 ? 1.0 : -1.0) * 0.5f;
        return (int) (dpWithProportion + halfRoundedUpToEven);
    }

    /**
     * Every mode splits the width right of plotLeft into bottomShowItemNum equal slots and draws
     * each label with its left edge at a slot start. drawBars uses the same slot width, so the
     * labels and bars line up.
     */
    private void drawXLabels(Canvas canvas) {
        labels = new ArrayList<>();
        float step = (chartWidth - plotLeft) / (bottomShowItemNum);
        int i = 0;
        // In the 24-slot day view, slots 0, 6, 12 and 18 use labels.get(i / 6) (indices 0 to 3),
        // and slot 23 uses the last entry, "23:59". textBounds is measured again on "23:59", and
        // onDraw uses its height to reserve room for this label row.
        if (bottomShowItemNum == 24) {
            labels.add("00:00");
            labels.add("06:00");
            labels.add("12:00");
            labels.add("18:00");
            labels.add("23:59");
            timeLabel = "23:59";
            textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
            for (; i < bottomShowItemNum; i++) {
                if (i % 6 == 0 || i == bottomShowItemNum - 1) {
                    String label = labels.get(i / 6);
                    float labelWidth = textPaint.measureText(label);
                    if (i == bottomShowItemNum - 1) {
                        canvas.drawText(labels.get(labels.size() - 1), plotLeft + i * step, labelBaseline, textPaint);
                    } else {
                        canvas.drawText(labels.get(i / 6), plotLeft + i * step, labelBaseline, textPaint);
                    }
                }
            }

        } else if (bottomShowItemNum == 7) {
            // In the 7-slot week view, each slot gets one weekday string resource, starting with
            // Monday.
            textPaint.setColor(textColor);
            labels.add(getResources().getString(R.string.mon));
            labels.add(getResources().getString(R.string.tue));
            labels.add(getResources().getString(R.string.wed));
            labels.add(getResources().getString(R.string.thu));
            labels.add(getResources().getString(R.string.fri));
            labels.add(getResources().getString(R.string.sat));
            labels.add(getResources().getString(R.string.sun));
            //label
            for (; i < bottomShowItemNum; i++) {
                String label = labels.get(i);
                float labelWidth = textPaint.measureText(label);
                float itemCenterX = getItemX(i);
                canvas.drawText(labels.get(i), plotLeft + i * step, labelBaseline, textPaint);
            }
        } else {
            // Any other count, such as the days of a month, gets a 1-based number every fourth
            // slot, so slots 0, 4 and 8 read 1, 5 and 9.
            textPaint.setColor(textColor);
            String label = "00";
            labels.add(label);

            for (; i < bottomShowItemNum; i++) {
                float itemCenterX = getItemX(i);
                if (i % 4 == 0) {
                    label = "" + (i + 1);
                    canvas.drawText(label, plotLeft + i * step, labelBaseline, textPaint);
                }
            }

        }
    }

    /**
     * Must run before drawXLabels and drawBars, because it sets plotLeft, which both of them use.
     * A value v sits at baseline - v / maxValue * plotHeight: with maxValue 210 and plotHeight
     * 186, 210 lands on plotTop and 30 lands about 26.6 px above baseline.
     */
    void drawGridLines(Canvas canvas) {
        float leftRuleL = getPaddingLeft();
        float indicatorWidth = textPaint.measureText("210") + dpToPx(2);
        gridPaint.setColor(gridColor);

        textPaint.setColor(textColor);
        for (int i = 30; i <= 210; i += 30) {
            float y = baseline - (i * 1f / maxValue) * plotHeight;

            // Each value is drawn half a text height above its line.
            canvas.drawText(String.valueOf(i), leftRuleL, y - textBounds.height() / 2, textPaint);
            canvas.drawLine(leftRuleL, y, leftRuleL + chartWidth, y, gridPaint);

        }
        // plotLeft leaves room for the widest label "210", plus 2 dp of padding and a 5 dp gap.
        plotLeft = getPaddingLeft() + indicatorWidth + dpToPx(5);

    }

    private void drawBars(Canvas canvas) {
        int count = dailyValues.size();
        float step = (chartWidth - plotLeft) / (bottomShowItemNum);

        // Setting itemSpacing to the slot width makes getItemX(h) the left edge of slot h, so
        // hours holds slot indices, not clock values.
        itemSpacing = itemWidth = step;
        barPaint.setColor(barColor);
        float firstLabelWidth = textPaint.measureText(labels.get(0));
        int daily = 0;
        for (int i = 0; i < count; i++) {

            daily = dailyValues.get(i);
            // Bar tops above maxValue are clamped to the top of the plot; bar bottoms from
            // secondaryValues are not clamped.
            if (daily > maxValue) {
                daily = maxValue;
            }

            float x = getItemX(hours.get(i));
            // Shifts the bar right by half the difference between the first label's width and
            // barWidth, which centres it under a label-wide area at the slot start; the left edge
            // is then truncated to whole pixels.
            float pl = (firstLabelWidth - barWidth) / 2;
            float barLeft = (int) (x + pl);
            float barTop = baseline - daily / (float) maxValue * plotHeight;
            float barBottom = baseline - secondaryValues.get(i) / (float) maxValue * plotHeight;
            RectF bar = new RectF(barLeft, barTop, barLeft + barWidth, barBottom);
            // Bars are drawn with a corner radius of 12 px.
            canvas.drawRoundRect(bar, 12, 12, barPaint);
            String dailyStr = String.valueOf(daily);

            if (daily >= 1000) {
                String decStr = decimalFormat.format(daily / 1000.0f);
            }
        }

        // The selected bar gets a vertical line through its centre across the full plot height.
        // The listener is called from inside the draw, so it fires on every redraw while a bar is
        // selected.
        if (selectedIndex > -1) {
            selectedPaint.setStrokeWidth(1);
            float x = getItemX(hours.get(selectedIndex));
            float pl = (firstLabelWidth - barWidth) / 2;
            float barLeft = (int) (x + pl);
            float barTop = baseline - daily / (float) maxValue * plotHeight;
            float barBottom = baseline - secondaryValues.get(selectedIndex) / (float) maxValue * plotHeight;
            RectF bar = new RectF(barLeft, barTop, barLeft + barWidth, barBottom);
            canvas.drawLine(barLeft + bar.width() / 2, baseline, barLeft + bar.width() / 2, baseline - plotHeight, selectedPaint);
            if (onItemClickedListener != null) {
                onItemClickedListener.onItem(selectedIndex);
            }
        }


    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(11));


        barPaint = new Paint();
        barPaint.setColor(textColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(textColor);
        selectedPaint.setStrokeWidth(2);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeJoin(Paint.Join.ROUND);
        selectedPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(0xFFFF6024);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setColor(0x80FF6024);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);

        // getWidth and getHeight are still 0 during construction; onDraw replaces both values.
        chartWidth = getWidth();
        plotHeight = getHeight();

        textBounds = new Rect();
        // Measuring "00:00" here gives textBounds a label-row height before any labels have been
        // drawn.
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // These starting labels are replaced on the first drawXLabels call.
        labels.add("00:00");
        labels.add("04:00");
        labels.add("08:00");
        labels.add("12:00");
        labels.add("16:00");
        labels.add("20:00");
        labels.add("23:59");
    }

    /**
     * Maps a slot index to x: with plotLeft 40 and itemSpacing 20, slot 3 gives 100.
     */
    private float getItemX(int i) {
        return (plotLeft + i * itemSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        // Example with a 200 px tall view, no padding, 8 px text height and density 1:
        // labelBaseline 200, bottomEdge 192, baseline 190, plotTop 4 and plotHeight 186.
        chartWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
        labelBaseline = getHeight() - getPaddingBottom();
        bottomEdge = labelBaseline - textBounds.height();
        topInset = dpToPx(4);
        baseline = bottomEdge - dpToPx(2);
        plotTop = getPaddingTop() + topInset;
        plotHeight = baseline - plotTop;

        textPaint.setColor(barColor);

        drawGridLines(canvas);
        drawXLabels(canvas);


        leftPadding = getPaddingLeft();

        // Bars are drawn only when there is data; drawBars also needs hours and secondaryValues to
        // be at least as long as dailyValues.
        if (dailyValues != null && dailyValues.size() >= 1) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            drawBars(canvas);
            drawGradientMask(canvas);
            // The xfermode is cleared so the next frame's bars are not drawn in DST_IN mode.
            barPaint.setXfermode(null);
        }
    }


    /**
     * Fills the area from the top padding down to baseline with a vertical LinearGradient in
     * DST_IN mode, which keeps what is already drawn there, scaled by the gradient's alpha.
     */
    void drawGradientMask(Canvas canvas) {
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        float top = getPaddingTop();
        float left = getPaddingLeft();
        // The gradient starts at the height of warningValue on a fixed 210 scale: with paddingTop
        // 0 and plotHeight 186, 30 gives 186 - 26.6 = 159.4.
        float pointH = getPaddingTop() + plotHeight - plotHeight * (((float) warningValue) / 210);
        float bottom = baseline;
        int[] color = new int[]{0xFF17CCB7, 0xFFF9CE07, 0xFFED4317};
        // The colour stops sit at 0, 140/180 (about 0.78) and 1 along the line from pointH up to
        // the height of 180 on the 210 scale; beyond either end, CLAMP repeats the edge colour.
        float[] pos = new float[]{0, 140f / 180, 1};
        Shader gradient;
        // When maxValue is below 140, only the first two colours are used and the gradient runs up
        // to the top padding.
        if (maxValue < 140) {
            color = new int[]{0xFF17CCB7, 0xFFF9CE07};
            pos = new float[]{0, 1};
            gradient = new LinearGradient(left, pointH, left, top, color,
                    pos, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(left, pointH, left, getPaddingTop() + plotHeight - plotHeight * (((float) 180) / 210), color,
                    pos, Shader.TileMode.CLAMP);
        }
        RectF rectF = new RectF(left, top, getWidth(), bottom);

        barPaint.setShader(gradient);
        barPaint.setXfermode(xfermode);
        canvas.drawRect(rectF, barPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed.
        if (dailyValues == null || dailyValues.size() == 0) {
            return false;
        }


        int xCount = dailyValues.size();
        List<Float> touchXList = new ArrayList<>();
        for (int i = 0; i < xCount; i++) {
            float touchX = getItemX(hours.get(i));
            touchXList.add(touchX);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float eventX = event.getX();

                // Hit test: the last bar covers [x - barWidth, x + itemSpacing], and each earlier
                // bar i covers [x_i - barWidth, x_{i+1} - barWidth]; the first match wins. With
                // plotLeft 40, step 20, barWidth 6 and hours {0, 2}, the bars are at 40 and 80, so
                // a touch at 60 falls in [34, 74] and selects index 0.
                if (eventX >= touchXList.get(xCount - 1) - barWidth && eventX <= touchXList.get(xCount - 1) + itemSpacing) {
                    selectedIndex = xCount - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < xCount - 1; i++) {
                        if (eventX >= touchXList.get(i) - barWidth && eventX <= touchXList.get(i + 1) - barWidth) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                // Clearing the selection first means that dragging outside every range deselects.
                selectedIndex = -1;
                eventX = event.getX();
                if (eventX >= touchXList.get(xCount - 1) - barWidth && eventX <= touchXList.get(xCount - 1) + itemSpacing) {
                    selectedIndex = xCount - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < xCount - 1; i++) {
                        if (eventX >= touchXList.get(i) - barWidth && eventX <= touchXList.get(i + 1) - barWidth) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }

                break;
        }
        // With nothing selected the view still redraws to remove the old marker. The parent is
        // then told not to intercept, so the rest of the drag stays with this view.
        if (selectedIndex == -1) {

            invalidate();
        }


        (getParent()).requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public void setOnItemClickedListener(OnItemClicked listener) {
        onItemClickedListener = listener;
    }

    /**
     * mainData holds the bar tops, subData the bottoms and times the slot indices; hours and
     * subData must be at least as long as mainData. A non-empty times list preselects the last
     * bar, so the newest reading is highlighted and reported on the next draw.
     */
    public void setDailyList(List mainData, List<Integer> subData, List times) {
        this.dailyValues = mainData;
        hours = times;
        secondaryValues = subData;
        if (times != null && times.size() > 0) {
            selectedIndex = times.size() - 1;
        }
        invalidate();

    }

    private Context context;

    public interface OnItemClicked {
        void onItem(int index);
    }

    /**
     * 设置最大值
     */
    public void setMAXVALUE(int maxValue) {
        // maxValue divides every y calculation, so it must not be 0. A value below 140 also
        // switches the mask to two colours, and goalText becomes half the value.
        this.maxValue = maxValue;
        goalText = "" + maxValue / 2;

    }


    /**
     * Only 24 and 7 have their own label layouts. The new count is used from the next draw; no
     * redraw is requested here.
     */
    public void setBottomShowItemNum(int itemNum) {
        bottomShowItemNum = itemNum;
    }
}
