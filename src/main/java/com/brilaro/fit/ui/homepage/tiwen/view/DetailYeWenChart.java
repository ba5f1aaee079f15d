/*
 * Draws a temperature chart as a custom view: a left scale with five labelled grid lines, a row of
 * column labels along the bottom, and small rounded markers for the readings in each data column.
 * Callers pass a map of readings keyed by column and a list of those column keys through
 * setDailyList. onDraw then lays out the plot and draws the scale, which also sets leftOffset. It
 * then spaces the columns in the width that remains and draws the labels and markers through
 * getItemX. Touch handling reuses the same geometry to pick a column, store it in touchIndex,
 * redraw a highlight line and report the pick to the listener.
 */
package com.brilaro.fit.ui.homepage.tiwen.view;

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

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailYeWenChart extends View {
    Paint labelPaint;//数据表格X轴应显示的日期
    Paint barPaint;//柱形的画笔
    Paint axisPaint;//坐标轴数据表格X、Y轴

    Paint yLabelPaint;//数据表格Y轴的刻度文字
    int labelColor = 0xff434343;//文字的颜色
    int barColor = 0xffEB5F12;//柱形的颜色
    int strokeWidth = dp(1);//画笔的宽度
    List<Integer> dataIndexes = new ArrayList<>();//横坐标显示的日期
    Map<Integer, List<TempModel>> dailyData;//数据表格数据集合

    /**
     * Distance between the left edges of neighbouring columns, barWidth + barGap; onDraw sets it
     * again once leftOffset is known.
     */
    float columnStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String sampleLabel = "00:00";
    private int maxTemp = 42;//显示的最大温度值
    private int minTemp = 34;//显示的最小温度值
    float startX = 0;
    List<String> xLabels = new ArrayList<>();
    float lineStroke = dp(1);
    String unitLabel = "10000step";

    private Rect unitTextBounds;
    PathEffect dashEffect;
    Path axisPath;

    private float tickGap = dp(4);

    Rect labelBounds;

    float bigGap = dp(8);
    float bottomY = 0;
    float chartBottom = 0;

    float barWidth = dp(6);//每一个柱形的宽度
    float barGap = dp(3);//每一个柱形的间隔

    float axisY = 0;//柱形区域底部的y坐标

    float chartTop = 0;

    float zeroLineY = 0;//基准线
    DisplayMetrics displayMetrics;
    /**
     * Number of columns across the plot. In drawXLabels, 24 picks hour labels and 7 picks weekday
     * names; onDraw also divides the free width by it to get barGap.
     */
    public int bottomItemCount = 24;
    /**
     * X of column 0, set by drawYAxis; it is 0 until the first draw, so a touch before then is
     * measured from the view's left edge.
     */
    float leftOffset = 0;


    DecimalFormat decimalFormat = new DecimalFormat("0.0");//十进制单位（0.0）
    /**
     * False makes drawYAxis switch the range to 92..104 and makes drawDayBars convert each
     * reading.
     */
    boolean celsiusMode = true;
    float edgeGap = dp(2);
    private Context context;
    /**
     * A position in dataIndexes, not a column number; -1 or any value outside dataIndexes means no
     * highlight line.
     */
    int touchIndex = -1;


    public DetailYeWenChart(Context context) {
        super(context);
        this.context = context;
        initPaints();

    }

    public DetailYeWenChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Converts dp to pixels, rounding half away from zero; at density 2.75, dp(6) is (int)(16.5 +
     * 0.5) = 17.
     */
    private int dp(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dp + (dp >= 0 ? 1 : -1) * 0.5f);

    }

    /**
     * Takes a column number, which is a value from dataIndexes and not a position in it, and
     * returns the left edge of its marker; the result only holds after onDraw has set leftOffset
     * and columnStep.
     */
    private float getItemX(int index) {

        return leftOffset + columnStep * index;
    }

    public void setBottomShowItemNum(int bottomItemNum) {
        this.bottomItemCount = bottomItemNum;
    }

    /**
     * Only a change from Fahrenheit to Celsius touches the range. Nothing is invalidated here, so
     * the change shows on the next draw.
     */
    public void setCunitMode(boolean celsiusMode) {
        if (celsiusMode && !this.celsiusMode) {
            maxTemp = 42;
            minTemp = 34;
        }
        this.celsiusMode = celsiusMode;

    }

    public void setOnItemClicked(WenduDetailLineChart.OnItemClicked onItemClicked) {
        this.itemClickListener = onItemClicked;
    }

    private WenduDetailLineChart.OnItemClicked itemClickListener;

    /**
     * 绘制x轴数据
     *
     * @param canvas
     */
    private void drawXLabels(Canvas canvas) {

        xLabels = new ArrayList<>();
        int size = bottomItemCount;
        float left = getPaddingLeft();
        if (bottomItemCount == 24) {
            xLabels.add("00");
            xLabels.add("04");
            xLabels.add("08");
            xLabels.add("12");
            xLabels.add("16");
            xLabels.add("20");
            xLabels.add("23");
            sampleLabel = "00";
            labelPaint.getTextBounds("00", 0, "00".length(), labelBounds);
            for (int i = 0; i < size; i++) {
                labelPaint.setColor(labelColor);
                if (i % 4 == 0 || i == size - 1 || i == 0) {
                    float x = getItemX(i);
                    labelPaint.setColor(labelColor);
                    if (i == size - 1) {
                        float sx = x - labelBounds.width() / 2;
                        canvas.drawText(xLabels.get(xLabels.size() - 1), sx, bottomY, labelPaint);
                        break;
                    }
                    float diff = x - labelBounds.width() / 2f;
                    // i / 4 stays within 0..5 here, because the last column is drawn above and
                    // ends the loop.
                    canvas.drawText(xLabels.get(i / 4), diff, bottomY, labelPaint);
                }
            }
        } else if (bottomItemCount == 7) {
            xLabels.add(getResources().getString(R.string.mon));
            xLabels.add(getResources().getString(R.string.tue));
            xLabels.add(getResources().getString(R.string.wed));
            xLabels.add(getResources().getString(R.string.thu));
            xLabels.add(getResources().getString(R.string.fri));
            xLabels.add(getResources().getString(R.string.sat));
            xLabels.add(getResources().getString(R.string.sun));
            // The width used for centring comes from sampleLabel, which is "00" once the 24-column
            // branch has run and "00:00" before that, not from each weekday name.
            labelPaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), labelBounds);
            for (int i = 0; i < size; i++) {
                float x = getItemX(i);
                float sx = x - labelBounds.width() / 2;
                canvas.drawText(xLabels.get(i), sx, bottomY, labelPaint);
            }
        } else {
            // Any other count labels every fourth column with its 1-based number: columns 0, 4 and
            // 8 read 1, 5 and 9, each centred by its own measured width.
            for (int i = 0; i < size; i++) {
                float x = getItemX(i);
                if (i % 4 == 0) {
                    canvas.drawText((i + 1) + "", x - labelPaint.measureText((i + 1) + "") / 2f, bottomY, labelPaint);
                }

            }
        }

    }

    /**
     * Draws one marker per reading of a day, all at the same x, so a day's readings stack
     * vertically at different heights.
     */
    private void drawDayBars(Canvas canvas, int dayIndex, List<TempModel> readings) {
        barPaint.setColor(0xffFF9837);
        int count = readings.size();
        barPaint.setColor(barColor);
        for (int i = 0; i < count; i++) {
            float cvalue = readings.get(i).temps;
            if (!celsiusMode) {//华氏度时转换
                cvalue = Utils.getFWeatherByCUnit(cvalue);
            }
            if (cvalue > maxTemp)//超过最大值时取最大值
                cvalue = maxTemp;
            if (cvalue < minTemp)
                cvalue = minTemp;

            // dayIndex is a position in dataIndexes; the column number stored there decides x.
            float x = getItemX(dataIndexes.get(dayIndex));
            // This maps a temperature linearly into the plot area, with minTemp at the bottom and
            // maxTemp at the top. Values are clamped to minTemp..maxTemp above.
            // For example, with a 200px height, 38 in 34..42 gives top = paddingTop + 100.
            float top = getPaddingTop() + chartHeight - (cvalue - minTemp) / (maxTemp - minTemp) * chartHeight;
            float right = x + barWidth;
            float bottom = top - dp(9);
            RectF arc = new RectF(x, top, right, bottom);
            canvas.drawRoundRect(arc, dp(3), dp(3), barPaint);
        }
        // The highlight is a vertical line through the column's centre, from the axis up to the
        // top padding, in a translucent version of the marker colour.
        if (touchIndex >= 0 && touchIndex < dataIndexes.size()) {
            barPaint.setColor(0x99FF9837);
            float lx;
            lx = getItemX(dataIndexes.get(touchIndex));
            canvas.drawLine(lx + barWidth / 2f, axisY, lx + barWidth / 2f, getPaddingTop(), barPaint);
        }
    }

    /**
     * Walks dataIndexes in order and draws the readings that dailyData holds for each entry.
     */
    private void drawAllBars(Canvas canvas) {
        List<Integer> dayKeys = dataIndexes;
        int len = dayKeys.size();
        columnStep = barWidth + barGap;
        barPaint.setColor(barColor);
        for (int dayIndex = 0; dayIndex < len; dayIndex++) {
            // dailyData is looked up by each value in dataIndexes. A missing key yields null, and
            // readings.size() in drawDayBars then fails.
            List<TempModel> readings = dailyData.get(dayKeys.get(dayIndex));
            drawDayBars(canvas, dayIndex, readings);

        }


    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        labelPaint.setColor(labelColor);
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setStrokeJoin(Paint.Join.ROUND);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dp(12));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        barPaint.setColor(labelColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);
        barPaint.setTextSize(dp(12));

        // The view has no size yet in the constructor, so these are 0 here; onDraw sets both from
        // the real size before they are used.
        chartWidth = getWidth();//获取本布局的宽度
        chartHeight = getHeight();//获取本布局的高度


        labelBounds = new Rect();
        // onDraw uses the height of these bounds to reserve room under the plot, and drawXLabels
        // measures them again.
        labelPaint.getTextBounds(sampleLabel, 0, sampleLabel.length(), labelBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // drawXLabels builds a new list on every draw, so these values are not the ones shown.
        xLabels.add("0");
        xLabels.add("4");
        xLabels.add("8");
        xLabels.add("12");
        xLabels.add("16");
        xLabels.add("20");
        xLabels.add("24");


        axisPaint = new Paint();
        axisPaint.setColor(labelColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(dp(0.5f));
        axisPaint.setTextSize(dp(10));

        unitTextBounds = new Rect();
        axisPaint.getTextBounds(unitLabel, 0, unitLabel.length(), unitTextBounds);

        yLabelPaint = new Paint();
        yLabelPaint.setColor(labelColor);
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setTextSize(dp(10));

        dashEffect = new DashPathEffect(new float[]{dp(2), dp(2)}, 0);

        axisPath = new Path();
        axisPaint.setStrokeWidth(dp(0.5f));
        axisPaint.setColor(0xffafafaf);
    }

    /**
     * Draws the scale labels and grid lines and sets leftOffset, on which every later x position
     * depends; it must run before drawXLabels and drawAllBars.
     */
    void drawYAxis(Canvas canvas) {
        float labelWidth = 0;
        float left = getPaddingLeft();
        // Fahrenheit mode overwrites the range to 92..104. setCunitMode restores the Celsius
        // defaults when switching back.
        if (!celsiusMode) {
            maxTemp = 104;
            minTemp = 92;
        }
        int min = minTemp;
        int max = maxTemp;

        float maxWidth = yLabelPaint.measureText(max + "");
        axisPath = new Path();
        // Ticks sit at 0, 1/4, 1/2, 3/4 and all of the range, truncated to int: 34..42 gives 34,
        // 36, 38, 40, 42, and 92..104 gives 92, 95, 98, 101, 104.
        int[] yarr = new int[5];
        yarr[0] = min;
        yarr[1] = (int) (min + (max - min) * 1 / 4f);
        yarr[2] = (int) (min + (max - min) * 2 / 4f);
        yarr[3] = (int) (min + (max - min) * 3 / 4f);
        yarr[4] = max;

        // labelWidth is the widest tick text, so every label can be right-aligned to the same
        // edge.
        for (int y1 : yarr) {
            float w1 = yLabelPaint.measureText(y1 + "");//获取Y轴坐标的数值
            if (labelWidth < w1) {
                labelWidth = w1;
            }
        }
        Rect r = new Rect();
        axisPaint.getTextBounds("0", 0, 1, r);
        for (int i = 0; i < 5; i++) {
            if (i >= 0) {
                float w = yLabelPaint.measureText(yarr[i] + "");
                // Each label's baseline sits at its tick's y, using the same linear mapping as the
                // markers.
                canvas.drawText(yarr[i] + "", left + labelWidth - w, getPaddingTop() + chartHeight - (float) (yarr[i] - minTemp) / (maxTemp - minTemp) * chartHeight, yLabelPaint);
                // Each grid line starts halfway across the label column and runs to chartWidth +
                // left, half a "0" digit's height below the label baseline.
                axisPath.moveTo(left + labelWidth - labelWidth / 2f, getPaddingTop() + chartHeight - (float) (yarr[i] - minTemp) / (maxTemp - minTemp) * chartHeight + r.height() / 2);
                axisPath.lineTo(chartWidth + left, getPaddingTop() + chartHeight - (float) (yarr[i] - minTemp) / (maxTemp - minTemp) * chartHeight + r.height() / 2);

            } else {
                canvas.drawText(yarr[i] + "", left + labelWidth - yLabelPaint.measureText(yarr[i] + ""), getPaddingTop() + chartHeight - (float) (yarr[i] - minTemp) / (maxTemp - minTemp) * chartHeight - dp(2), yLabelPaint);
                axisPath.moveTo(left + labelWidth - labelWidth / 2f, zeroLineY);
                axisPath.lineTo((chartWidth + left), zeroLineY);
            }

        }

        // Columns start dp(5) right of the widest label; padding 10, label width 14 and dp(5) = 5
        // give leftOffset 29.
        leftOffset = (getPaddingLeft() + labelWidth + dp(5));
        canvas.drawPath(axisPath, axisPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks every ancestor not to intercept, so a scrolling parent does not take over a drag
        // that is moving the selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        labelPaint.setColor(labelColor);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();//画一幅曲线的宽度

        bottomY = getHeight() - getPaddingBottom();
        // This first spacing ignores leftOffset; it only feeds columnStep until drawYAxis has run,
        // and is replaced below.
        barGap = (chartWidth - barWidth * (bottomItemCount - 1)) / bottomItemCount;

        // Leaves room under the plot for the bottom labels plus dp(6); chartHeight runs from the
        // top padding down to this line.
        chartBottom = bottomY - labelBounds.height() - dp(6);

        axisY = chartBottom;
        chartTop = getPaddingTop();
        chartHeight = axisY - chartTop;
        labelPaint.setColor(barColor);
        columnStep = barWidth + barGap;
        zeroLineY = bottomY - dp(5) - labelBounds.height();
        drawYAxis(canvas);
        // Fits the columns into the width right of the scale: with chartWidth 300, leftOffset 30,
        // barWidth 6 and 24 columns, barGap = (300 - 30 - 138) / 24 = 5.5 and columnStep = 11.5,
        // so column 23 starts at 30 + 23 × 11.5 = 294.5.
        barGap = (chartWidth - leftOffset - barWidth * (bottomItemCount - 1)) / bottomItemCount;
        columnStep = barWidth + barGap;
        labelPaint.setColor(0xff000000);
        drawXLabels(canvas);
        startX = getPaddingLeft();
        // The scale and labels are drawn even without data; only the markers need dataIndexes.
        if (dataIndexes == null) return;
        if (dataIndexes.size() < 1) return;

        float height = getPaddingTop() + getPaddingLeft();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        drawAllBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no data lets the touch go to other views.
        if (dataIndexes == null || dataIndexes.size() == 0)
            return false;

        int len = dataIndexes.size();
        // A press or a drag clears the selection first, so a touch that lands between ranges
        // leaves nothing highlighted; lifting the finger keeps the column picked. The event is
        // logged before hit testing, so the logged index of a press or a drag is -1.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            touchIndex = -1;
        }
        // Left edges of the data columns, in dataIndexes order.
        List<Float> xes = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            xes.add(getItemX(dataIndexes.get(i)));
        }
        LogUtil.logDebugWithTag("touch", event.getAction() + " touch: " + touchIndex);
        // The last entry is tested first and takes x from dp(5) left of its edge to one columnStep
        // right of it. Each earlier entry takes x from dp(5) left of its edge to dp(5) left of the
        // next entry's edge. With edges 30 and 41.5 and a check of 5, x = 30 picks 0 and x = 40
        // picks 1. The ranges only line up when dataIndexes is ascending.
        float check = dp(5);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                if (x >= xes.get(len - 1) - check && x <= xes.get(len - 1) + columnStep) {
                    touchIndex = len - 1;
                    invalidate();
                    if (itemClickListener != null) {
                        itemClickListener.onItem(touchIndex);
                    }
                    return true;
                }
                for (int i = 0; i < len - 1; i++) {
                    if (x >= xes.get(i) - check && x <= xes.get(i + 1) - check) {
                        touchIndex = i;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onItem(touchIndex);
                        }
                        return true;
                    }
                }
                // A press outside every range leaves touchIndex at -1 and calls no listener, but
                // the event is still consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();

                if (x >= xes.get(len - 1) - check && x <= xes.get(len - 1) + columnStep) {
                    touchIndex = len - 1;
                    invalidate();
                    if (itemClickListener != null) {
                        itemClickListener.onItem(touchIndex);
                    }
                    return true;
                }
                for (int i = 0; i < len - 1; i++) {
                    if (x >= xes.get(i) - check && x <= xes.get(i + 1) - check) {
                        touchIndex = i;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onItem(touchIndex);
                        }
                        return true;
                    }
                }
                return true;
        }

        // Other actions, such as a cancel, are consumed without changing the selection.
        return true;
    }

    /**
     * Both arguments are stored as given; each value in dataIndex is a column number and must be a
     * key of dataDaily. The list is raw, so an element that is not an Integer fails only when it
     * is drawn or touched. touchIndex is left unchanged.
     */
    public void setDailyList(Map<Integer, List<TempModel>> dataDaily, List dataIndex) {
        this.dataIndexes = dataIndex;
        this.dailyData = dataDaily;

        invalidate();
    }

    /**
     * Sets the top of the scale, but in Fahrenheit mode drawYAxis overwrites it on the next draw.
     * unitLabel becomes half the value as text, so 40 gives "20". No redraw is requested.
     */
    public void setMAXVALUE(int maxWeather) {
        maxTemp = maxWeather;
        unitLabel = maxTemp / 2 + "";
    }

    /**
     * Selects by position in dataIndexes without calling the listener; a value out of range only
     * hides the highlight.
     */
    public void setTouchPos(int index) {
        touchIndex = index;
        invalidate();
    }
}
