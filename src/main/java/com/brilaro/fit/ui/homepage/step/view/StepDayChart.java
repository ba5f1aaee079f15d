/*
 * Draws a bar chart with five y gridlines from 0 to maxValue, time labels under 24 columns, and
 * one rounded bar per value in the column given by its key. setDailyList supplies parallel value
 * and key lists, rescales the axis and selects the last bar. onDraw recomputes all sizes from the
 * current view size. drawYAxis must run before drawTimeLabels and layoutPoints because it sets
 * leftOffset, and layoutPoints fills the points that drawBars reads. Touches select a bar by x
 * position, and each draw with a selection reports its index to OnItemClicked.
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

public class StepDayChart extends View {
    private Context context;
    //sport common
    int gridColor = 0xffe5e5e5;
    int textColor = 0xff777777;
    int strokeWidth = dpToPx(1.5f);
    int lightGray = Color.rgb(0xe5, 0xe5, 0xe5);
    float perPotWidth = 0; //每个点之间的间隔宽度

    int topMargin;
    Bitmap topBitmap, bottomBitmap;

    //sport chart
    float chartWidth = 0;
    float chartHeight = 0;
    String maxLabel = "10000步";
    String selectedLabel = "1000";
    String defaultTime = "00:00";
    /**
     * Axis top shown on the labels; setDailyList raises it to a multiple of 120 or 200, and
     * layoutPoints clamps values to it.
     */
    private int maxValue = 120;
    private int minValue = 0;
    /**
     * Divisor for bar and gridline heights; setDailyList keeps it equal to maxValue.
     */
    int axisMax = maxValue;
    float chartLeft = 0;
    List<Integer> values = new ArrayList<>();
    List<Integer> dayKeys = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    float unusedPadding = dpToPx(2);
    float bottomY = 0;
    float baselineY = 0;
    float labelSpacing = 0;
    float gap = dpToPx(5);
    float plotBottom = 0;
    float plotTop = 0;

    boolean unusedFlag = false;
    /**
     * Number of columns that layoutPoints divides the plot width into for bars; the time labels
     * always use 24.
     */
    public int bottomShowItemNum = 24;
    float leftOffset = 0;
    float unusedSpacing = dpToPx(2);
    float unusedSize = dpToPx(6);

    /**
     * Also the half-width of the touch target around each bar centre.
     */
    float barWidth = dpToPx(6);

    int unusedIndex = -1;
    int unusedIndex2 = -1;

    int[] levelsA = new int[]{95, 130, 170};
    int[] levelsB = new int[]{75, 85, 95, 105};
    int[] levelColors = new int[]{0xFF56C3C3, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFC422A};

    Paint linePaint, fillPaint, textPaint, gridPaint, strokePaint, labelPaint, highlightPaint, highlightStrokePaint, cursorPaint;
    Rect textBounds;

    DisplayMetrics displayMetrics;
    /**
     * One bar top per day key, indexed like values.
     */
    Point[] points;

    int selectedIndex = -1;

    private OnItemClicked onItemClicked;

    public void setBottomShowItemNum(int bottomShowItemNum) {
        this.bottomShowItemNum = bottomShowItemNum;
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    /**
     * drawBars calls this on every draw that has a selection, not only after a touch.
     */
    public interface OnItemClicked {
        void onItem(int position);
    }

    public void setWeekDay(String dates) {
    }

    public void setPotPos(List pos) {
    }

    public StepDayChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public StepDayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * The column width is (chartWidth - leftOffset) / bottomShowItemNum, and x = leftOffset +
     * width * key. The bar top sits value / (axisMax - minValue) of chartHeight above plotBottom.
     * For example, axisMax 120, value 60 and chartHeight 200 place the top 100 px up. values needs
     * at least one entry per key.
     */
    private void layoutPoints() {
        //点的数量
        int count = dayKeys.size();
        //计算出每列之间的间隔
        labelSpacing = (chartWidth - leftOffset) / bottomShowItemNum;
        perPotWidth = labelSpacing;
        points = new Point[count];
        for (int i = 0; i < count; i++) {
            // Held as a float, so the height ratio is not cut by integer division.
            float value = values.get(i);
            if (value > maxValue) {
                value = maxValue;
            }
            int key = dayKeys.get(i);
            float x = xPosition(key);
            float y = plotBottom - value / (axisMax - minValue) * chartHeight;
            points[i] = new Point((int) x, (int) y);
        }
    }

    /**
     * Uses perPotWidth from the last layoutPoints call, so touch hit tests follow the last drawn
     * layout.
     */
    private float xPosition(int i) {
        return leftOffset + perPotWidth * i;
    }

    /**
     * Chart sizes read here are replaced in onDraw, as the view has no size yet at construction.
     */
    private void initPaints() {

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(11));

        highlightPaint = new Paint();
        highlightPaint.setColor(0xFFEB5F12);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);

        cursorPaint = new Paint();
        cursorPaint.setColor(0xFFFF6954);
        cursorPaint.setStrokeWidth(2);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setAntiAlias(true);
        //高亮的描边的画笔
        highlightStrokePaint = new Paint();
        highlightStrokePaint.setColor(0xFFFF6954);
        highlightStrokePaint.setStrokeWidth(2);
        highlightStrokePaint.setStyle(Paint.Style.STROKE);
        highlightStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        highlightStrokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0x80EB5F12);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setColor(0xFF535353);
        labelPaint.setTextSize(dpToPx(12));
        labelPaint.setAntiAlias(true);

        chartWidth = getWidth();
        chartHeight = getHeight();

        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new Rect();
        // The height of this text is measured once and sets the label spacing in onDraw and
        // drawYAxis.
        textPaint.getTextBounds(defaultTime, 0, defaultTime.length(), textBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Five labels: drawTimeLabels uses index i / 6 for columns 0, 6, 12 and 18, and the last
        // entry for column 23.
        timeLabels.add("00:00");
        timeLabels.add("06:00");
        timeLabels.add("12:00");
        timeLabels.add("18:00");
        timeLabels.add("23:59");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Laid out from the bottom up: labels sit on bottomY, baselineY is a text height plus 6 dp
        // higher, plotBottom is 30 dp above that, and plotTop is 4 dp below the top padding.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        baselineY = bottomY - textBounds.height() - dpToPx(3 * 2);
        topMargin = dpToPx(4);

        plotBottom = baselineY - dpToPx(30);
        plotTop = getPaddingTop() + topMargin;
        chartHeight = plotBottom - plotTop;
        textPaint.setColor(textColor);
        //画y坐标
        drawYAxis(canvas);
        //x坐标
        labelSpacing = (chartWidth - 23 * gap) / 24;
        // Runs after drawYAxis so it uses this frame's leftOffset.
        drawTimeLabels(canvas);

        //没有数据，则不必往下绘制
        if (values == null || values.size() < 1) {
            return;
        }
        chartLeft = leftOffset;
        linePaint.setColor(textColor);
        linePaint.setStyle(Paint.Style.FILL);
        float top = getPaddingTop(), left = getPaddingLeft();
        layoutPoints();
        drawBars(canvas);
    }

    /**
     * Splits the width right of leftOffset into 24 columns and draws each label at its column's
     * left edge. Column 23 takes the last label explicitly, since 23 / 6 would reuse the fourth.
     */
    private void drawTimeLabels(Canvas canvas) {
        float leftOffset = this.leftOffset;
        float labelSpacing = (chartWidth - leftOffset) / 24;
        for (int i = 0; i < 24; i++) {
            if (i % 6 == 0 || i == 23) {
                float width = textPaint.measureText(timeLabels.get(i / 6));
                if (i == 23) {
                    canvas.drawText(timeLabels.get(timeLabels.size() - 1), leftOffset + labelSpacing * i, bottomY, textPaint);
                } else {
                    canvas.drawText(timeLabels.get(i / 6), leftOffset + labelSpacing * i, bottomY, textPaint);
                }
            }
        }
    }

    /**
     * Gridlines sit at 0, a quarter, a half, three quarters and all of maxValue, using integer
     * division: 120 gives 0, 30, 60, 90, 120. Each label is drawn half a text height above its
     * line. leftOffset then becomes the padding plus the width of maxValue's label plus 7 dp.
     */
    private void drawYAxis(Canvas canvas) {
        float left = getPaddingLeft();
        float labelWidth = textPaint.measureText(maxValue + "") + dpToPx(2);
        float textViewY;
        int num = 4;
        int[] positions = new int[]{minValue, maxValue / num, maxValue / 2, maxValue / num * 3, maxValue};
        for (int i = 0; i < positions.length; i++) {
            textViewY = plotBottom - (positions[i] - positions[0]) / (float) (axisMax - positions[0]) * chartHeight;
            canvas.drawText(String.valueOf(positions[i]), left, textViewY - textBounds.height() / 2, textPaint);
            canvas.drawLine(left, textViewY, chartWidth + left, textViewY, gridPaint);
        }

        leftOffset = getPaddingLeft() + labelWidth + dpToPx(5);
    }


    /**
     * Each bar is barWidth wide, centred in the first label's width measured from its point's x,
     * and reaches from the point down to plotBottom. Only its top corners are rounded. The
     * selected bar is painted opaque over the half-transparent fill, with a 1 px cursor line
     * through its centre up to plotTop.
     */
    private void drawBars(Canvas canvas) {
        Point start = new Point();
        int pointsTotal = values.size();
        float spacing = textPaint.measureText(timeLabels.get(0));
        for (int i = 0; i < pointsTotal; i++) {
            Point end = points[i];
            int xx = (int) (end.x + (spacing - barWidth) / 2);
            RectF rectF = new RectF(xx, end.y, xx + barWidth, plotBottom);
            Path path = new Path();
            path.addRoundRect(rectF, new float[]{30, 30, 30, 30, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, fillPaint);
        }
        if (selectedIndex > -1) {
            cursorPaint.setStrokeWidth(1);
            int days = dayKeys.get(selectedIndex);
            float x = xPosition(dayKeys.get(selectedIndex)) + (spacing - barWidth) / 2;

            Point point = points[selectedIndex];
            int xx = (int) (point.x + (spacing - barWidth) / 2);
            RectF rectF = new RectF(xx, point.y, xx + barWidth, plotBottom);
            Path path = new Path();
            path.addRoundRect(rectF, new float[]{30, 30, 30, 30, 0, 0, 0, 0}, Path.Direction.CW);
            canvas.drawPath(path, highlightPaint);
            canvas.drawLine(x + rectF.width() / 2, plotBottom, x + rectF.width() / 2, plotBottom - chartHeight, cursorPaint);
            // Because it fires during drawing, the listener also runs on the redraw that follows
            // setDailyList selecting the last bar.
            if (onItemClicked != null) {
                onItemClicked.onItem(selectedIndex);
            }
        }
    }

    /**
     * A bar's centre is its column x plus half the first label's width, matching drawBars. The
     * last bar is tested first and spans from barWidth left of its centre to perPotWidth right of
     * it. The others span barWidth on each side, and the lowest matching index wins. ACTION_DOWN
     * clears the selection first; ACTION_MOVE keeps it when no bar is hit.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the event is not consumed and stays with the parent.
        if (values == null || values.size() == 0) return false;
        int pointsTotal = values.size();
        List<Float> positions = new ArrayList<>();
        for (int i = 0; i < pointsTotal; i++) {
            positions.add(xPosition(dayKeys.get(i)) + textPaint.measureText(timeLabels.get(0)) / 2);
        }
        Log.d("touch", event.getAction() + " touch: " + selectedIndex + " perPotWidth: " + perPotWidth);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedIndex = -1;
                if (event.getX() >= positions.get(pointsTotal - 1) - barWidth && event.getX() <= positions.get(pointsTotal - 1) + perPotWidth) {
                    selectedIndex = pointsTotal - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < pointsTotal - 1; i++) {
                        if (event.getX() >= positions.get(i) - barWidth && event.getX() <= positions.get(i) + barWidth) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() >= positions.get(pointsTotal - 1) - barWidth && event.getX() <= positions.get(pointsTotal - 1) + perPotWidth) {
                    selectedIndex = pointsTotal - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < pointsTotal - 1; i++) {
                        if (event.getX() >= positions.get(i) - barWidth && event.getX() <= positions.get(i) + barWidth) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Stops the parent view from intercepting the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (selectedIndex == -1) {
            invalidate();
        }
        return true;
    }


    /**
     * Both lists may be null, in which case only the axes are drawn.
     */
    public void setDailyList(List list, List dayKeys) {
        this.values = list;
        this.dayKeys = dayKeys;
        if (list != null) {
            int maxPos = 120;
            int maxValue = 0;
            for (int a : (List<Integer>) list) {
                if (maxValue < a) {
                    maxValue = a;
                }
            }
            // The axis top becomes the smallest multiple of 120, or of 200 once the largest value
            // exceeds 1000, that is at least that value: 1000 gives 1080 and 1001 gives 1200. A
            // null list, or one whose values are all at most 0, keeps the previous maxValue.
            if (maxValue != 0) {
                int size = 120;
                if (maxValue > 1000) {
                    size = 200;
                }
                int num = 1;
                while (true) {
                    if (maxValue > size * num)
                        num++;
                    else {
                        maxPos = size * num;
                        break;
                    }
                }
                this.maxValue = maxPos;
            }
        }
        axisMax = this.maxValue;
        if (values != null && values.size() > 0) {
            selectedIndex = values.size() - 1;
        }
        invalidate();
    }

    /**
     * Replaces only the values; keys, scale and selection stay, so the list still needs one value
     * per key.
     */
    public void setPotPosition(List<Integer> pos) {
        this.values = pos;
        invalidate();
    }

    public void setTouchPos(int pos) {
        selectedIndex = pos;
        // labels is never filled here, so the label is taken only when labels holds the index.
        if (selectedIndex >= 0 && selectedIndex < labels.size()) {
            selectedLabel = labels.get(selectedIndex);
        }
        invalidate();
    }

    /**
     * 把数字dp转成pixels数值
     */
    private int dpToPx(float dp) {
        // Rounds half away from zero: 1.5 dp at density 3 is 4.5, plus 0.5, giving 5. Field
        // initializers call it; they run after the View constructor has set the context, so
        // getContext() is available.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }
}
