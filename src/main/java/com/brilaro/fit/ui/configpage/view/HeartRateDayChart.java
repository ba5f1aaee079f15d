/*
 * A custom View that plots one day of heart-rate samples, each placed at a five-minute slot index
 * (0 to 287) on the x axis and scaled against 220 on the y axis. Every onDraw recomputes the
 * geometry from the view size and draws the fixed Y grid, which also sets the leftOffset all x
 * positions depend on. It then draws the hour labels and fills each run of consecutive slots as a
 * gradient area. Touches pick a sample by its x position and redraw. drawMarker then draws the
 * selection line and dot and reports the time and value to the OnItemClicked listener.
 */
package com.brilaro.fit.ui.configpage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDayChart extends View {

    /**
     * Invoked from drawMarker during drawing, so it fires on every redraw that shows a marker, not
     * only on a tap. timeText is "HH:MM".
     */
    public interface OnItemClicked {
        void onItemClicked(String timeText, int value);
    }

    /**
     * RANGE draws red-toned areas and a full marker with a dot. REST draws grey areas, a rest-rate
     * line, and only the vertical marker line.
     */
    public enum HeartType {
        RANGE,
        REST,
    }

    private OnItemClicked onItemClickedListener;

    Paint textPaint;
    Paint gridPaint;
    Paint linePaint;
    Paint circlePaint;
    Paint curvePaint;
    Paint fillPaint;
    Paint labelPaint;

    Bitmap topBitmap;

    Bitmap downBitmap;

    int gridColor = 0xffe5e5e5;

    int lineColor = 0xff777777;

    /**
     * Field initializers run after the View super constructor, so dp() can already call
     * getContext() here.
     */
    int strokeWidth = dp(1.5f);
    //休息色

    int restColor = Color.rgb(229, 229, 229);

    /**
     * One pixel position per sample, in the same order as heartRates and timeSlots; computePoints
     * rebuilds it on every draw.
     */
    Point[] points;

    /**
     * Pixels per five-minute slot: (chartWidth - leftOffset) / 288. For example, a 576 px plot
     * area gives 2 px per slot, which puts slot 144 (12:00) at leftOffset + 288.
     */
    float xScale = 0;

    float chartWidth = 0;

    float chartHeight = 0;

    int paddingTop;

    String stepsLabel = "10000步";

    String valueLabel = "1000";

    String timeLabel = "00:00";

    int maxValue = 220;

    /**
     * Ceiling that computePoints clamps rates to; drawYAxis resets it to 220 on every draw.
     */
    private int yMax = 220;

    float scrollOffset = 0;

    /**
     * Parallel to timeSlots and matched by index. Slots are expected to ascend, because run
     * splitting and touch hit-testing both compare neighbouring entries.
     */
    List<Integer> heartRates = new ArrayList<>();

    List<Integer> timeSlots = new ArrayList<>();

    List<String> timeLabels = new ArrayList<>();

    /**
     * Five labels read by drawXLabels: index / 6 selects one for hours 0, 6, 12 and 18, and the
     * last one is used for hour 23.
     */
    List<String> axisLabels = new ArrayList<>();
    HeartType heartType = HeartType.RANGE;

    DisplayMetrics displayMetrics;

    Rect textBounds;

    float labelGap = dp(2);

    float baseline = 0;

    float labelBaseline = 0;

    float slotWidth = 0;

    float barSpacing = dp(5);

    float bottom = 0;

    float top = 0;

    boolean touched = false;

    /**
     * Set by drawYAxis on each draw. xForIndex, and therefore the points and the touch
     * hit-testing, all depend on it, so the axis must be drawn before anything is positioned.
     */
    float leftOffset = 0;

    float dotRadius = dp(2);

    int restHeartRate;

    float outerRadius = dp(6);

    float touchRadius = dp(4);

    //未选中时的索引
    int unusedIndex = -1;

    int lastIndex = -1;

    /**
     * Index into heartRates of the selected sample, or unusedIndex (-1) when nothing is selected;
     * setDailyList preselects the last sample.
     */
    int touchIndex = -1;
    private int minValue=0;
    private Context context;

    public HeartRateDayChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HeartRateDayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
//		Y Gradation
        textPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp(11));

        curvePaint = new Paint();
        curvePaint.setColor(lineColor);
        curvePaint.setStrokeWidth(strokeWidth);
        curvePaint.setStrokeJoin(Paint.Join.ROUND);
        curvePaint.setAntiAlias(true);

//		Y Gradation line
        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);

//		xy line
        linePaint = new Paint();
        linePaint.setColor(-40924);
        linePaint.setStrokeWidth(2);// 设置画笔宽度
        linePaint.setStyle(Paint.Style.STROKE);// 设置空心
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);// 设置画笔为抗锯齿

//		xy line big circle
        circlePaint = new Paint();
        circlePaint.setColor(-40924);
        circlePaint.setStrokeWidth(2);// 设置画笔宽度
        circlePaint.setStyle(Paint.Style.STROKE);// 设置空心
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setAntiAlias(true);// 设置画笔为抗锯齿

//		filling
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setColor(0xff535353);
        labelPaint.setTextSize(dp(12));
        labelPaint.setAntiAlias(true);

        // The view has not been laid out inside a constructor, so these sizes are 0 here; onDraw
        // recomputes them before use.
        chartWidth = getWidth();
        chartHeight = getHeight();

        Resources res = getResources();

        topBitmap = BitmapFactory.decodeResource(res, R.mipmap.rectangle_top);
        downBitmap = BitmapFactory.decodeResource(res, R.mipmap.rectangle_down);

        textBounds = new Rect();
        // The height of "00:00" is reused as the text height for placing the x-label baseline and
        // for lifting the y labels above their grid lines.
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        axisLabels.add("00:00");
        axisLabels.add("06:00");
        axisLabels.add("12:00");
        axisLabels.add("18:00");
        axisLabels.add("23:59");
    }

    /**
     * Maps each sample to pixels. x comes from the slot index via xForIndex. y = bottom - rate /
     * 220 * chartHeight, with rates above yMax clamped. For example, bottom 300, chartHeight 200
     * and rate 110 give y = 300 - 0.5 * 200 = 200.
     */
    private void computePoints() {
        float baseWidth = 0;
        //偏移量
        baseWidth += leftOffset;
        /**
         * 全部点
         */
        int N = timeSlots.size();
        //根据24小时等分
        xScale = (chartWidth - baseWidth) / 288f;
        slotWidth = (chartWidth - baseWidth) / 288f;
        points = new Point[N];

        for (int i = 0; i < N; i++) {
            int slotIndex = timeSlots.get(i);
            int rate = heartRates.get(i);
            if (rate > yMax) {
                rate = yMax;
            }

            int x = (int) xForIndex(slotIndex);
            int y = (int) (bottom - (rate) / (float)(maxValue-minValue) * (chartHeight));
            points[i] = new Point(x, y);
        }
    }

    /**
     * 时间刻度
     *
     * @param c            canvas
     */
    private void drawXLabels(Canvas c) {
        // The plot width is split into 24 hour columns, and a label is centred in columns 0, 6,
        // 12, 18 and 23. For example, 480 px gives 20 px columns, so the 12:00 label starts at
        // leftOffset + 240 + (20 - textWidth) / 2.
        int timeSlots = 24;
        float width = chartWidth - leftOffset;
        float slotWidth = width / timeSlots;
        for (int index = 0; index < timeSlots; index++) {
            if (index % 6 == 0 || index == timeSlots - 1) {
                float maxTextWidth = textPaint.measureText(axisLabels.get(index / 6));
                if (index == timeSlots - 1) {
                    c.drawText(axisLabels.get(axisLabels.size() - 1), leftOffset +((index) * slotWidth + (slotWidth - maxTextWidth) / 2), baseline, textPaint);
                } else {
                    c.drawText(axisLabels.get(index / 6), leftOffset + ((index) * slotWidth + (slotWidth - maxTextWidth) / 2), baseline, textPaint);
                }
            }
        }
    }

    /**
     * Drawn only for REST with a positive rate. Its height uses the same 220 scale as the grid, so
     * a rest rate of 130 lines up with the 130 grid line.
     */
    private void drawRestLine(Canvas c) {//绘制休息线
        float startX = getPaddingLeft();
        gridPaint.setColor(gridColor);
        if (heartType == HeartType.REST) {//绘制休息线
            if (restHeartRate > 0) {
                gridPaint.setColor(0xccff6024);
                textPaint.setColor(0xccff6024);
                gridPaint.setStrokeWidth(5.0f);
                float y = bottom - ((0 + restHeartRate) / (float) (220)) * chartHeight;
                c.drawText(String.valueOf(restHeartRate), startX, y - textBounds.height() / 2, textPaint);
                c.drawLine(startX, y, chartWidth + startX, y, gridPaint);
            }
        }
        //恢复画笔
        gridPaint.setStrokeWidth(1.5f);
        textPaint.setColor(lineColor);
        gridPaint.setColor(gridColor);
    }

    /**
     * Prefixes a zero to odd-length strings, so "7" becomes "07" and "12" stays as it is; hours
     * and minutes from drawMarker never exceed two digits.
     */
    private String padTime(String time) {
        if (time.length() % 2 == 1) {
            return "0" + time;
        } else {
            return time;
        }
    }

    private void drawMarker(Canvas c, int index) {//绘制选中点
        linePaint.setStrokeWidth(1.0f);
        int timeSlot = timeSlots.get(index);
        int hr = heartRates.get(index);
        float width = xForIndex(timeSlot);
        float height = bottom - ((hr - minValue) / (float) (maxValue-minValue)) * chartHeight;

        // Each slot is five minutes. For example, slot 150 gives 750 minutes, which becomes
        // "12:30".
        int timeNum = timeSlot * 5;
        String time = padTime("" + (timeNum / 60)) + ":" + padTime("" + (timeNum % 60));

        Rect rect = new Rect();
        textPaint.getTextBounds(time, 0, time.length(), rect);

        linePaint.setColor(-40924);
        c.drawLine(width, bottom, width, bottom - chartHeight, linePaint);

        // For REST the selection is only the vertical line: the dot and the listener callback
        // below are skipped.
        if (heartType == HeartType.REST) {
            return;
        }
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        c.drawCircle(width, height, outerRadius, circlePaint);
        circlePaint.setColor(-40924);
        c.drawCircle(width, height, touchRadius, circlePaint);

        if (onItemClickedListener != null) {
            onItemClickedListener.onItemClicked(time, hr);
        }
    }

    /**
     * The slot index is measured from the left edge of the plot; xScale is only set in
     * computePoints, so before the first draw with data this returns leftOffset.
     */
    private float xForIndex(int index) {//从坐标0 开始计算
        return leftOffset + (xScale) * (index);
    }

    /**
     * Fills one run of adjacent samples. path is closed down to bottom and filled with a
     * top-to-bottom gradient, and path1 is the open outline stroked on top. A run of a single
     * point only gets a dot.
     */
    private void drawArea(Canvas c, Point[] datas) {

        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2.2f);
        Point point = new Point();
        Point pointStop = new Point();
        Path path = new Path();
        Path path1 = new Path();

        linePaint.setColor(-40924);
        LinearGradient lg = new LinearGradient(0, top, 0, bottom, new int[]{0xccff6024
                        , 0x11ff6024},
                new float[]{
                        0f,
                        1f},
                Shader.TileMode.CLAMP);
        if (heartType == HeartType.REST) {
            linePaint.setColor(0xffdbdbdb);
            lg = new LinearGradient(0, top, 0, bottom, new int[]{0xccdbdbdb
                            , 0x11dbdbdb},
                    new float[]{
                            0f,
                            1f},
                    Shader.TileMode.CLAMP);
        }

        fillPaint.setShader(lg);

        if (datas.length == 1) {
            point = datas[0];
            path.moveTo(point.x, point.y);
            linePaint.setStyle(Paint.Style.FILL);
            c.drawCircle(point.x, point.y, dotRadius, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < datas.length - 1; i++) {
            point = datas[i];
            pointStop = datas[i + 1];
            if (i == 0) {
                path.moveTo(point.x, point.y);
                path1.moveTo(point.x, point.y);
            }
            path.lineTo(pointStop.x, pointStop.y);
            path1.lineTo(pointStop.x, pointStop.y);
        }

        // Closes the fill polygon by dropping vertically from the last point to bottom, running
        // along bottom to the first x, and rising back to the first point.
        path.lineTo(datas[datas.length - 1].x, bottom);
        path.lineTo(datas[0].x, bottom);
        path.lineTo(datas[0].x, datas[0].y);
        c.drawPath(path, fillPaint);
        c.drawPath(path1, linePaint);
    }

    /**
     * Grid lines sit at 40, 85, 130, 175 and 220; the 0 entry is skipped because it lies on
     * bottom. Each y = bottom - value / 220 * chartHeight. Afterwards leftOffset is set to
     * paddingLeft, plus the width of the "220" text, plus 7 dp, which makes room for the labels.
     */
    private void drawYAxis(Canvas c) {
        float startX = getPaddingLeft();
        float y2 = textPaint.measureText("" + yMax) + dp(2);
        yMax = 220;
        int[] yRanges = new int[]{0, 40, 85, 130, 175, 220};
        // draw horizontal grid lines for y-axis labels greater than the min
        for (int i = 0; i < yRanges.length; i++) {
            if (i > 0) {
                float y = bottom - ((yRanges[i] - yRanges[0]) / (float) (yMax - yRanges[0])) * chartHeight;
                c.drawText(String.valueOf(yRanges[i]), startX, y - textBounds.height() / 2, textPaint);
                c.drawLine(startX, y, chartWidth + startX, y, gridPaint);
            }
        }
        leftOffset = getPaddingLeft() + (y2) + dp((5));
    }

    private int dp(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Rounds half away from zero: at density 2.75, dp(1.5) is 4.125 + 0.5, which truncates to
        // 4 px.
        int px = (int) (metrics.density * dp + (dp >= 0 ? 0.5F : -0.5F));
        return px;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        // Layout, from the bottom of the view up: the x labels sit on baseline, and the plot's
        // bottom is one text height plus 8 dp above that. The plot's top is paddingTop plus 4 dp.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        baseline = getHeight() - getPaddingBottom();
        labelBaseline = baseline - textBounds.height() - dp(6);

        paddingTop = dp(4);
        bottom = labelBaseline - dp(2);
        top = getPaddingTop() + paddingTop;

        chartHeight = bottom - top;
        textPaint.setColor(lineColor);// Set the Y Gradation Color
        // Must run before drawXLabels and computePoints, because it sets the leftOffset they both
        // position from.
        drawYAxis(c);
        slotWidth = (chartWidth - ((24 - 1) * barSpacing)) / 24F;
        drawXLabels(c);

        if (heartRates != null && heartRates.size() >= 1) {
            scrollOffset = leftOffset;
            curvePaint.setColor(lineColor);
            curvePaint.setStyle(Paint.Style.FILL);
            int height = getPaddingTop();
            int width = getPaddingLeft();
            computePoints();
            drawCurves(c);
        }
    }

    /**
     * Splits the samples into runs wherever consecutive slots differ by more than 1. For slots 10,
     * 11, 12, 20, 21, the gap after 12 draws [10..12], and at i = allData - 2 the last point is
     * added and [20, 21] is drawn. The marker is drawn last so it sits on top of the areas and the
     * rest line.
     */
    private void drawCurves(Canvas c) {
        int allData = heartRates.size();
        List<Point> tmp = new ArrayList<>();
        // 如果只有一个数据的时候，则画一个点
        if (allData <= 1) {
            //画点点
            drawArea(c, new Point[]{points[0]});
        }

        for (int i = 0; i < allData - 1; i++) {
            tmp.add(points[i]);

            if ((timeSlots.get(i + 1) - timeSlots.get(i)) > 1) {
                drawArea(c, tmp.toArray(new Point[tmp.size()]));
                tmp = new ArrayList<>();
                if (i == allData - 2) {
                    drawArea(c, new Point[]{points[i + 1]});
                }
                continue;
            }
            if (i == allData - 2) {
                tmp.add(points[i + 1]);
                drawArea(c, tmp.toArray(new Point[tmp.size()]));
            }

        }

        drawRestLine(c);

        if (touchIndex > -1) {
            drawMarker(c, touchIndex);
        }
    }

    /**
     * Builds each sample's x position and selects the last sample if x lies within [xLast -
     * touchRadius, xLast + xScale]. Otherwise it picks the first i whose range from x[i] -
     * touchRadius to x[i+1] - touchRadius contains x. For example, with x values 100, 110, 120 and
     * a radius of 4, a touch at 113 selects index 1.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (heartRates == null || heartRates.size() == 0) {
            return false;
        }
        int lengthAll = heartRates.size();
        List<Float> tmpList = new ArrayList<Float>();
        for (int i = 0; i < lengthAll; i++) {
            tmpList.add(xForIndex(timeSlots.get(i)));
        }
        int status = event.getAction();
        switch (status) {
            case MotionEvent.ACTION_DOWN:
                // A press first clears the selection, so tapping outside every range removes the
                // marker. A move does not clear it, so dragging off the data keeps the last
                // selection.
                touchIndex = unusedIndex;
                //点击的X
                float x = event.getX();
                if (x >= tmpList.get(lengthAll - 1) - touchRadius && x <= tmpList.get(lengthAll - 1) + xScale) {
                    touchIndex = lengthAll - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < lengthAll - 1; i++) {
                        if (x >= tmpList.get(i) - touchRadius && x <= tmpList.get(i + 1) - touchRadius) {
                            touchIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x2 = event.getX();
                if (x2 >= tmpList.get(lengthAll - 1) - touchRadius && x2 <= tmpList.get(lengthAll - 1) + xScale) {
                    touchIndex = lengthAll - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < lengthAll - 1; i++) {
                        if (x2 >= tmpList.get(i) - touchRadius && x2 <= tmpList.get(i + 1) - touchRadius) {
                            touchIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (touchIndex == unusedIndex) {
            invalidate();
        }
        // Stops a scrolling parent from taking the gesture, so horizontal drags keep moving the
        // marker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * The caller's lists are kept by reference and must be the same length. The last sample is
     * preselected, so the next draw shows its marker and calls the listener.
     */
    public void setDailyList(List<Integer> heartRates, List<Integer> timeSlots) {
        //设置心率，时间
        this.heartRates = heartRates;
        this.timeSlots = timeSlots;
        if (heartRates != null && heartRates.size() > 0) {
            touchIndex = heartRates.size() - 1;
        }
        invalidate();
    }

    /**
     * type and restHeartRate only take effect on the redraw this call schedules.
     */
    public void setHeartType(HeartType type, int restHeartRate) {
        heartType = type;
        this.restHeartRate = restHeartRate;
        invalidate();
    }

    public void setWeekDay(String weekDay) {

    }

    public void setOnItemClicked(OnItemClicked listener) {
        onItemClickedListener = listener;
    }


    public void setPotPosition(List<Integer> timeSlots) {
            this.timeSlots = timeSlots;
        invalidate();
    }

    public void setTouchPos(int pos) {
        touchIndex = pos;
        if (pos >= 0 && pos < timeLabels.size())
            valueLabel = timeLabels.get(pos);
        invalidate();
    }

    public void setPotPos(List list) {

    }
}
