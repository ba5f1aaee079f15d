/*
 * Draws one day of heart-rate readings as a line chart over 288 five-minute slots, with a
 * 24-segment hour axis and value labels from 50 to 120. setDailyList and setPotPosition store the
 * readings and their slot indices and invalidate; onDraw recomputes the layout from the view size
 * and draws the time axis, the value labels and the data line in that order. drawDataLine sets
 * xStep, which indexToX and the touch hit zones both read, so taps follow the last drawn layout. A
 * tapped or preset index gets its value drawn beside its point, and taps are reported to an
 * OnItemClicked listener.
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

/**
 * 线性图
 */
public class HeartRateDetailLineChartBak extends View {
    private Context context;
    Paint paint;

    /**
     * One colour is shared by the axis lines, labels, data line and dots.
     */
    int paintColor = Color.WHITE;


    // Bitmaps
    Bitmap topBitmap;
    /**
     * drawValueLabel reads only the sizes of these bitmaps, to centre the value text and offset it
     * vertically.
     */
    Bitmap bottomBitmap;

    // Graphics constants:
    //strokeWidth: 线宽
    int strokeWidth = dpToPx(1);

    int gridColor = Color.rgb(229, 229, 229);

    //Horizontal distance between adjacent points:
    float xStep = 0;

    // Save chart width for use in repaint actions:
    float chartWidth = 0;
    float chartHeight = 0;
    //goalText: goal steps text
    String goalText = "10000步";
    //valueText: text of the selected value
    String valueText = "1000";
    //timeText
    String timeText = "00:00";

    //Y轴最小值
    private int minValue = 40;
    //Y轴最大值
    int baseMaxValue = 120;
    /**
     * Overwritten on every draw, to 120 by drawValueAxis and to baseMaxValue by drawDataLine, so
     * setGoalValue and setMAXVALUE affect it only until then.
     */
    private int maxValue = 120;//当前最大值
    float firstPointX = 0;//折线起始位置


    /**
     * Parallel lists: reading i sits at slot timePoints.get(i), so timePoints must be at least as
     * long as heartRates for drawing and touch to index it.
     */
    List<Integer> heartRates = new ArrayList<>();
    List<Integer> timePoints = new ArrayList<>();
    List<String> valueLabels = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();

    float labelOffsetX = dpToPx(2);

    //x轴文字基线:
    float bottomY = 0;
    //操作轴所在直线
    float axisY = 0;
    //步长宽度
    float stepWidth = 0;
    //每段之间的间隔
    float gap = dpToPx(5);

    float valueBaseY = 0; // 数值轴 Y 轴基准点（横轴线向上2dp）

    float plotTop = 0; // 折线绘制区顶部

    int[] colors = {Color.WHITE, 0xffffcc19, 0xfffb8c17, 0xffff3f1b};
    float pointRadius = dpToPx(3);

    /**
     * Doubles as touch margin: each point's hit zone starts this many pixels to its left.
     */
    float labelOffset = dpToPx(4);//标注偏移

    /**
     * -1 means nothing selected; onTouchEvent and setTouchPos set it.
     */
    int selectedIndex = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: chartWidth 1000 px and gap 10 px give hour segments of (1000 - 23 * 10) / 24 ≈
        // 32.1 px.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        // Axis line sits the label height plus 6dp above the label baseline bottomY.
        axisY = bottomY - timeTextBounds.height() - dpToPx(6);
        stepWidth = (chartWidth - gap * 23) / 24;
        chartTop = dpToPx(4);
        valueBaseY = axisY - dpToPx(2);  // 横轴线基准Y
        plotTop = getPaddingTop() + chartTop;
        chartHeight = valueBaseY - plotTop; // 折线绘制区从顶部到横轴线
        paint.setColor(paintColor);
        // Removes any shadow layer from the shared paint before the axes are drawn.
        paint.clearShadowLayer();
        //绘制24小时横坐标直线
        drawTimeAxis(canvas);
        //绘制数据轴线
        drawValueAxis(canvas);
        //绘制点线
        if (heartRates == null || heartRates.size() < 1) {
            // No readings: only the axes are drawn, and onTouchEvent ignores taps too.
            return;
        }
        // Half of drawDataLine's slot width past the left padding, so indexToX centres each
        // reading in its slot.
        firstPointX = getPaddingLeft() + (chartWidth - gap * 287) / 288 / 2;
        paint.setColor(paintColor);

        paint.setStyle(Paint.Style.FILL);
        canvas.save();

        drawDataLine(canvas);
        paint.clearShadowLayer();
        canvas.restore();//恢复画布
    }

    public HeartRateDetailLineChartBak(Context context) {
        super(context);
        // Must be stored before init, which uses it for the WindowManager lookup.
        this.context = context;
        init();
    }

    /**
     * Measured once from "00:00"; its height spaces the axis and a third of its width shifts each
     * label left.
     */
    Rect timeTextBounds;
    DisplayMetrics displayMetrics;

    private void init() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));
        //Initial size from widget:
        chartWidth = getWidth();
        // Both are 0 before layout; onDraw recomputes them from the laid-out size.
        chartHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        timeTextBounds = new Rect();
        // Measured after setTextSize, since the bounds depend on it.
        paint.getTextBounds(timeText, 0, timeText.length(), timeTextBounds);//测量字体宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // drawTimeAxis picks the first six through i / 4 at hours 0 to 20 and the seventh at
        // segment 23.
        timeLabels.add("00:00");
        timeLabels.add("04:00");
        timeLabels.add("08:00");
        timeLabels.add("12:00");
        timeLabels.add("16:00");
        timeLabels.add("20:00");
        timeLabels.add("23:59");
    }

    private Rect valueTextBounds;

    //点中之后
    void drawValueLabel(Canvas canvas, float x, float y, int target) {
        // The text is centred on x: a 60 px bitmap and 20 px text give labelOffsetX 20, so the
        // text starts at x - 10.
        valueText = String.valueOf(target);
        valueTextBounds = new Rect();
        paint.getTextBounds(valueText, 0, valueText.length(), valueTextBounds);
        labelOffsetX = (topBitmap.getWidth() - valueTextBounds.width()) / 2;
        // With maxValue at 120, readings up to 60 are labelled above the point and 61 or more
        // below it.
        if (target <= maxValue / 2) { // 在1/2以下 标注在点上方
            float textY = y - labelOffset - valueTextBounds.height() + dpToPx(1);
            canvas.drawText(valueText, x - topBitmap.getWidth() / 2 + labelOffsetX, textY, paint);
        } else { // 1/2以上 标注在点下方
            float textY = y + bottomBitmap.getHeight() - labelOffset + dpToPx(5);
            canvas.drawText(valueText, x - bottomBitmap.getWidth() / 2 + labelOffsetX, textY, paint);
        }
    }

    /**
     * dp转px
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero, e.g. 5dp at density 1.5 gives 8 px; field initializers can
        // call it because super() has already set the context.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void drawTimeAxis(Canvas canvas) {
        // 24 segments of stepWidth separated by gap; every fourth segment gets an hour label.
        float startX = getPaddingLeft();
        //画直线
        for (int i = 0; i < 24; i++) {
            canvas.drawLine(startX, axisY, startX + stepWidth, axisY, paint);//划线
            if (i % 4 == 0 || i == 23) {
                if (i == 23) {
                    // The final segment uses the last label, and the return ends the loop.
                    canvas.drawText(timeLabels.get(timeLabels.size() - 1), startX - timeTextBounds.width() / 3, bottomY, paint);
                    return;
                }
                canvas.drawText(timeLabels.get(i / 4), startX - timeTextBounds.width() / 3f, bottomY, paint);
            }
            startX = startX + stepWidth + gap;
        }
    }

    private void drawValueAxis(Canvas canvas) {
        float startX = getPaddingLeft();
        maxValue = 120;
        // 40 is not labelled; 120 gives (120 - 40) / 80 = 1, placing its baseline at plotTop.
        int[] values = {50, 60, 70, 80, 90, 100, 110, 120}; // 上范围120
        for (int i = 0; i < 8; i++) {
            // Grid labels use the same minValue..baseMaxValue scale from valueBaseY as the data line.
            float startY = valueBaseY - (values[i] - minValue) / (float) (baseMaxValue - minValue) * chartHeight;
            canvas.drawText(String.valueOf(values[i]), startX - timeTextBounds.width() / 3, startY, paint);
        }
    }

    /**
     * X轴
     */
    private float indexToX(int index) {
        // Until drawDataLine sets xStep, every slot maps to firstPointX.
        return firstPointX + xStep * index;
    }

    int chartTop;

    private void drawDataLine(Canvas canvas) {
        int count = heartRates.size();
        //一天共288个点
        stepWidth = (chartWidth - gap * 287) / 288;
        xStep = stepWidth + gap;
        maxValue = baseMaxValue;
        // 只有一个点时，画点
        if (count == 1) {
            int value = heartRates.get(0);
            // Clamped and shifted: 150 gives 80 and 30 gives 0.
            int v0 = value > maxValue ? maxValue : value;
            v0 -= minValue;
            if (v0 < 0) {
                v0 = 0;
            }
            float x = indexToX(timePoints.get(0));
            // Maps minValue..baseMaxValue onto chartHeight, measured down from plotTop. Example:
            // value 80 gives v0 = 40, 40 / 80 = 0.5, so y is at half height. Values outside the
            // range are clamped to the top or bottom edge.
            float y = plotTop + chartHeight - (v0 / (float) (baseMaxValue - minValue)) * chartHeight;

            // When selected, the single reading's label replaces its dot.
            if (selectedIndex == 0) {
                drawValueLabel(canvas, x, y, heartRates.get(0));
            } else {
                canvas.drawCircle(x, y, pointRadius, paint);
            }
            return;
        }

        // Pairs i, i + 1; the last reading is drawn only as x1 when i is count - 2.
        for (int i = 0; i < count - 1; i++) {
            int value = heartRates.get(i);
            int value2 = heartRates.get(i + 1);
            int v0 = value > maxValue ? maxValue : value;
            v0 -= minValue;
            if (v0 < 0) {
                v0 = 0;
            }
            int v1 = value2 > maxValue ? maxValue : value2;
            v1 -= minValue;
            if (v1 < 0) {
                v1 = 0;
            }
            float x0 = indexToX(timePoints.get(i));
            float x1 = indexToX(timePoints.get(i + 1));
            // 值越大，Y 越小（越往上）
            float y0 = plotTop + chartHeight - (v0 / (float) (baseMaxValue - minValue)) * chartHeight;
            float y1 = plotTop + chartHeight - (v1 / (float) (baseMaxValue - minValue)) * chartHeight;
            // Segments are drawn only when the two slot indices differ by at most 6 (30 minutes at
            // 288 slots). Across a larger gap the line breaks and isolated readings are drawn as
            // dots.
            if (timePoints.get(i + 1) - timePoints.get(i) <= 6) {// 相邻点位置差不超过6才连线
                canvas.drawLine(x0, y0, x1, y1, paint);
            } else {
                // A left point gets a dot only when nothing joins it on either side. Example:
                // slots 10, 12, 30: point 12 joins 10, so no dot.
                if (i == 0 || timePoints.get(i) - timePoints.get(i - 1) > 6) {
                    canvas.drawCircle(x0, y0, pointRadius, paint);
                }
                // The last reading gets a dot when the final pair is broken.
                if (i == count - 2) {
                    canvas.drawCircle(x1, y1, pointRadius, paint);
                }
            }
            // Labels are drawn after the line or dots, so a selected point that got a dot shows
            // both the dot and its value.
            if (selectedIndex == i) {
                drawValueLabel(canvas, x0, y0, value);
            }
            // 最后一个点被选中时，也要显示气泡
            if (i == count - 2 && selectedIndex == count - 1) {
                drawValueLabel(canvas, x1, y1, heartRates.get(count - 1));
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN stops further events of that gesture reaching this view.
        if (heartRates == null) {
            return false;
        }
        int count = heartRates.size();
        if (count < 1) {
            return false;
        }
        // Rebuilt on every event with the current xStep, so hit zones match the last draw.
        List<Float> index = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            index.add(indexToX(timePoints.get(i)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            event.getY();
            // The last point owns a hit zone that extends one xStep to its right; it is tested
            // first.
            if (x >= index.get(count - 1) - labelOffset && x <= index.get(count - 1) + xStep) {
                selectedIndex = count - 1;
                invalidate();
                if (itemClickListener != null) {
                    itemClickListener.onItem(selectedIndex);
                }
            } else {
                for (int i = 0; i < count - 1; i++) {
                    // Zone i runs from labelOffset left of point i to labelOffset left of point i
                    // + 1; points at 100 and 130 with labelOffset 8 give 92 to 122.
                    if (x >= index.get(i) - labelOffset && x <= index.get(i + 1) - labelOffset) {
                        selectedIndex = i;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onItem(selectedIndex);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private OnItemClicked itemClickListener;

    public void setOnItemClicked(OnItemClicked itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClicked {
        void onItem(int index);
    }

    /**
     * The raw lists are kept as passed, so caller changes show up at the next draw.
     */
    public void setDailyList(List list, List points) {
        this.heartRates = list;
        this.timePoints = points;
        invalidate();
    }

    public void setWeekDay(String day) {
    }

    public void setPotPos(List list) {
    }

    /**
     * Inflation constructor; init runs as in the other constructor.
     */
    public HeartRateDetailLineChartBak(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //显示点中信息
    public void setTouchPos(int position) {
        // position must be a valid index into a non-null heartRates, or the get below throws;
        // drawValueLabel sets valueText again when it draws.
        selectedIndex = position;
        // The label text is taken from the heart rate at position.
        valueText = String.valueOf(heartRates.get(position));
        invalidate();
    }

    public void setGoalValue(int value) {//动态设置目标步数 和步数进度
        // No invalidate; the next draw replaces maxValue again.
        goalText = value + getResources().getString(R.string.step);
        maxValue = value * 2;
    }

    public void setMAXVALUE(int value) {
        maxValue = value;
        // Integer division: a maxValue of 301 gives 150 in the goal text.
        goalText = maxValue / 2 + getResources().getString(R.string.step);
    }

    public void setPotPosition(List<Integer> list) {
        this.heartRates = list;
        // With more readings than slots (a fresh chart has none), the readings take one slot each
        // from 00:00, so every reading has a slot to be drawn and touched at.
        if (list != null && (timePoints == null || timePoints.size() < list.size())) {
            timePoints = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) timePoints.add(i);
        }
        invalidate();
    }
}
