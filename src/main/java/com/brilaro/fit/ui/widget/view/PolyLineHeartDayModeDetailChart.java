/*
 * Draws one day of heart-rate readings as a line chart on a custom View. setDailyList stores
 * parallel lists of values and slot indices, finds the peak and the top of the y scale, and asks
 * for a redraw. onDraw lays out the axes from the current size and padding, then draws the axis,
 * the two time labels and the y labels. The line is drawn white into an offscreen layer and
 * recoloured by a gradient rect in SRC_IN mode, so its colour follows heart-rate bands; a heart
 * bitmap showing the peak number is drawn on top. The draw helpers share and overwrite layout
 * fields such as gap, xStep and chartWidth, so the order of calls in onDraw matters.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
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
import com.brilaro.fit.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日模式
 */

public class PolyLineHeartDayModeDetailChart extends View {
    int mainColor = 0xfff8efea;
    int accentColor = Color.rgb(172, 69, 89);   //粉红色
    int alertColor = 0xffff0000;   //纯红色
    int axisColor = 0xff838383;   //灰色
    int strokeWidth = dpToPx(1);    //线宽度
    /**
     * Shared by indexToX: the helpers set it to the tick pitch gap + tickWidth, and drawPolyLine
     * then shrinks it to one of 287 equal steps between the first and fifth tick.
     */
    float xStep = 0;    //x轴间距
    float chartWidth = 0, chartHeight = 0;
    String timeLabel = "00:00";  //x轴文本
    /**
     * Top of the y scale; setDailyList resets it to 170 and raises it past a larger peak, while
     * setMAXVALUE sets any value.
     */
    private int maxValue = 170;
    //算数据时候用到的偏移量
    float leftPadding = 0;
    /**
     * Parallel with indices: values.get(i) is drawn at slot indices.get(i), so indices must be at
     * least as long as values.
     */
    List<Integer> values = new ArrayList<>();        //对应时间点数值的数组
    List<Integer> indices = new ArrayList<>();       //对应时间点下标的数组


    List<String> xLabels = new ArrayList<>();    //X轴文字数组

    /**
     * Measured on "00:00" in initPaints; its width supplies the small x offsets that line up the
     * axis, the data line and the peak marker.
     */
    Rect textBounds;   //x轴文本框
    //折线
    Paint dataPaint;   //折线画笔
    float lineStrokeWidth = dpToPx(1.5f);   //粗细
    float onePx = dpToPx(1);   //经常用到的1dp
    float bottomY = 0;  //距离底部距离
    //坐标轴
    Paint axisPaint;
    float axisLineY = 0; //坐标轴位置，离底部一点点
    /**
     * Chosen so four tickWidth blocks and five gaps fill chartWidth; drawPolyLine overwrites it
     * with the per-slot step and onDraw restores it afterwards.
     */
    float gap = 0;
    float tickWidth = dpToPx(50);       //x轴刻度宽度
    float plotBottom = 0;  //坐标底部位置（离顶部）
    float paddingTop = 0; //折线图顶部位置（离顶部）
    //y轴刻度
    Paint labelPaint;
    private Context context;

    DisplayMetrics displayMetrics;

    //直线
    Paint dashPaint;
    PathEffect shortDashEffect, longDashEffect;
    Path heightPath;
    //最大值
    int peakValue;
    Bitmap heartBitmap;

    /**
     * 数据点的半径
     */
    float pointRadius = dpToPx(2);
    /**
     * Left edge of the peak marker: the peak point's x minus half the "00:00" width. Only
     * drawPolyLine sets it, so it keeps its old value when no point matches peakValue.
     */
    float peakX = 0;
    float labelOffset = dpToPx(8);
    int selectedIndex =-1;

    public PolyLineHeartDayModeDetailChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }


    public PolyLineHeartDayModeDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Rounds half away from zero, e.g. density 3 and 1.5 dp gives 4.5 + 0.5, which truncates to 5.
     * The field initializers can call this because they run after super(context) has stored the
     * context.
     */
    private int dpToPx(float dp) {
        int px = (int) (getContext().getResources().getDisplayMetrics().density * dp + (dp >= 0 ? 0.5f : -.5f));
        return px;
    }

    /**
     * Linear in the slot index, using whatever xStep the last helper left; with leftPadding 40 and
     * xStep 3.2, slot 100 lands at 360.
     */
    private float indexToX(int index) {    //返回对应下标的横坐标在View中的坐标
        return leftPadding + xStep * index;
    }

    /**
     * Draws the axis across chartWidth, starting slightly right of the padding. It then steps over
     * five tick positions gap + tickWidth apart and labels only the first and fifth, so xLabels
     * must hold five entries.
     */
    private void drawAxis(Canvas canvas) {
        float startX = getPaddingLeft();//起始点
        axisPaint.setColor(axisColor); //画笔颜色设置为浅灰色
        canvas.drawLine(startX + textBounds.width() / 8, axisLineY, startX + chartWidth, axisLineY, axisPaint);
        for (int i = 0; i < 5; i++) {
            if (i == 0 || i == 4) {
                // Shifted left by a third of the "00:00" width, with the baseline at bottomY below
                // the axis.
                canvas.drawText(xLabels.get(i), startX - textBounds.width() / 3f, bottomY, labelPaint);
            }
            startX = startX + gap + tickWidth;
        }
    }

    /**
     * Only i == 0 draws: one vertical line from the top padding down to the axis at indexToX(0).
     * That is always leftPadding whatever xStep is, so the line meets the start of the axis.
     */
    private void drawHeightLine(Canvas canvas) {
        xStep = gap + tickWidth;
        axisPaint.setColor(axisColor); //画笔颜色设置为浅灰色
        dashPaint.setColor(0xffff0000);
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                float startX = indexToX(i) + textBounds.width() / 8;

                System.out.println("drawHeighDash:i =" + i + " startX: " + startX);
                float startY = getPaddingTop();//起始点
                float stopY = plotBottom;
                heightPath.reset();
                heightPath.moveTo(startX, startY);
                heightPath.lineTo(startX, stopY);
                canvas.drawLine(startX, startY, startX, stopY, axisPaint);
            }
        }

        dashPaint.setPathEffect(shortDashEffect);
    }

    private void drawPolyLine(Canvas canvas, List<Integer> dataArray) {

        xStep = gap + tickWidth;
        int length = dataArray.size();

        System.out.println("drawList:  mWidth: " + chartWidth);
        // Now the x of the fifth tick, four pitches right of leftPadding. Slots 0..287 are spread
        // evenly up to it, so slot 287 sits under the 23:59 label. Example: leftPadding 40, gap
        // 80, tickWidth 150 gives 960, and a step of 920 / 287, about 3.21.
        chartWidth = indexToX(4);
        float firstX = indexToX(0);
        System.out.println("drawList: after mWidth: " + chartWidth);
        // 一天分成288个时间点
        xStep = gap = (chartWidth - firstX ) / 287f;


        // Under the SRC_IN mask only the alpha of these pixels counts, because drawGradientMask
        // supplies the final colour.
        dataPaint.setColor(Color.WHITE);
        // FILL makes single dots solid; drawLine still strokes with lineStrokeWidth.
        dataPaint.setStyle(Paint.Style.FILL);
        if (length == 1) {   //只有一个点的时候，画一个圆点
            peakX = indexToX(indices.get(0)) - textBounds.width() / 2;
            float stopX = indexToX(indices.get(0));   //点的横坐标
            // Readings above maxValue are capped, so 200 on a scale of 170 is drawn at the top of
            // the plot.
            int num = Math.min(dataArray.get(0), maxValue);
            num = Math.max(num - minValue, 0);

            float stopY = paddingTop +(float) (chartHeight - chartHeight * (float) (num) / (float) (scaleMax - minValue));  //点的纵坐标
            canvas.drawCircle(stopX, stopY, pointRadius, dataPaint);
            return;
        }
        for (int j = 0; j < length - 1; j++) {
            int firstValue = dataArray.get(j);  //线第一个顶点的数据值
            int secondValue = dataArray.get(j + 1);    //线第二个顶点的数据值

            //心率最高点位置
            if (peakValue == firstValue) {
                // Every later pair that matches peakValue overwrites peakX, so the marker follows
                // a late occurrence of the peak.
                peakX = indexToX(indices.get(j)) - textBounds.width() / 2;
            } else if (peakValue == secondValue) {
                peakX = indexToX(indices.get(j + 1)) - textBounds.width() / 2;
            }
            //保证最大值和最小值
            firstValue = Math.min(firstValue, maxValue);
            firstValue = Math.max(firstValue - minValue, 0);
            secondValue = Math.min(secondValue, maxValue);
            secondValue = Math.max(secondValue - minValue, 0);


            float startX = indexToX(indices.get(j)) + textBounds.width() / 8;
            float stopX = indexToX(indices.get(j + 1)) + textBounds.width() / 8;
            // Higher values give smaller y. With chartHeight 300 and a scale of 170, a value of 85
            // lands 150 px above the bottom of the plot, which starts at paddingTop like the y
            // labels.
            float startY = paddingTop + chartHeight - chartHeight * (float) (firstValue) / (float) (scaleMax - minValue);
            float stopY = paddingTop + chartHeight - chartHeight * (float) (secondValue) / (float) (scaleMax - minValue);
            // A jump of more than 3 slots breaks the line. With indices 10, 20, 21, pair 0 draws a
            // dot at 10 and pair 1 draws a line from 20 to 21.
            if(indices.get(j + 1)-indices.get(j) > 3) {
                // 与后一点间隔较大时只画一个点
                if(j ==0 ){
                    canvas.drawCircle(startX , startY , pointRadius, dataPaint);
                }else {
                    if (j > 0) {
                        // A start dot is drawn only for a point isolated on both sides; if the
                        // previous gap was small, a line already ends here.
                        if (indices.get(j) - indices.get(j - 1) > 3) {
                            canvas.drawCircle(startX , startY , pointRadius, dataPaint);
                        }
                    }
                }

                // The last point after a gap gets its own dot, because no later pair would draw
                // it.
                if (j + 1 == length - 1) {
                    canvas.drawCircle(stopX, stopY, pointRadius, dataPaint);
                }
                continue;
            }
            canvas.drawLine(startX, startY, stopX, stopY, dataPaint);
        }

    }

    /**
     * 绘制最大值标签
     *
     * @param canvas
     */
    private void drawPeakMarker(Canvas canvas) {
        // The number is measured and drawn with axisPaint at 12 dp; the white colour set below
        // lasts only until the next helper resets it.
        String txt = String.valueOf(peakValue);
        Rect textRect = new Rect();
        axisPaint.getTextBounds(txt, 0, txt.length(), textRect);

        //心率peakValue标签在显示坐标中的坐标
        float markerX = peakX;
        // Uses the raw peakValue on the same scale as the data, so the marker sits on the peak
        // point.
        float markerY = paddingTop + chartHeight - chartHeight * (float) (peakValue) / (float) (scaleMax - minValue);

        axisPaint.setColor(Color.WHITE);
            // Peaks up to three quarters of maxValue put the bitmap above the point, and higher
            // peaks put it below so it stays inside the view. With 170 the cutoff is 127.5: 120
            // goes above and 140 below.
            if (peakValue <= (3f * maxValue / 4f)) {
                canvas.drawBitmap(heartBitmap, markerX, markerY - heartBitmap.getHeight(), axisPaint);
                canvas.drawText(txt, markerX + (heartBitmap.getWidth() - textRect.width()) / 2 - DensityUtils.dip2px(3f), markerY - (heartBitmap.getHeight() - textRect.height()) / 2 - DensityUtils.dip2px(2.6f), axisPaint);
            } else {
                canvas.drawBitmap(heartBitmap, markerX, markerY, axisPaint);
                canvas.drawText(txt, markerX + (heartBitmap.getWidth() - textRect.width()) / 2 - DensityUtils.dip2px(3f), markerY + (heartBitmap.getHeight() - textRect.height()) / 2 * 2 + DensityUtils.dip2px(3.5f), axisPaint);
            }

    }

    /**
     * 初始化各个画笔
     */
    private void initPaints() {
        // Called from both constructors, before the view has a size; drawing sizes are worked out
        // later in onDraw.
        axisPaint = new Paint();
        axisPaint.setColor(axisColor);    //浅灰
        axisPaint.setStrokeWidth(strokeWidth);   //线宽
        axisPaint.setStrokeJoin(Paint.Join.ROUND);//交汇处为圆角
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(dpToPx(12f));

        heartBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.xinlvzuigaodian1);
        labelPaint = new Paint();
        labelPaint.setColor(axisColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10f));
        yLabelBounds = new Rect();
        // Width of a three-digit label, used in drawYLabels to end such labels at the left
        // padding.
        labelPaint.getTextBounds("100", 0, 3, yLabelBounds);//计算文本实际大小
        //直线画笔
        dashPaint = new Paint();
        dashPaint.setColor(axisColor);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect pathEffect = new CornerPathEffect(200);
        //折线画笔
        dataPaint = new Paint();
        dataPaint.setColor(0xffff0000);       //红色
        dataPaint.setAntiAlias(true);
        dataPaint.setStyle(Paint.Style.STROKE);     //绘制空心图形
        dataPaint.setStrokeWidth(lineStrokeWidth);      //线宽
        //短刻度，用于画虚线
        shortDashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        longDashEffect = new DashPathEffect(new float[]{dpToPx(4), dpToPx(4)}, 0);
        heightPath = new Path();
        chartWidth = getWidth();
        chartHeight = getHeight();
        textBounds = new Rect();
        axisPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Replaced by setBottomText at the start of every draw.
        xLabels.add("0");
        xLabels.add("5");
        xLabels.add("10");
        xLabels.add("15");
        xLabels.add("20");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        axisPaint.setColor(axisColor);
        // Layout is recomputed on every frame because drawPolyLine overwrites chartWidth and gap.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight(); //除去左右padding的宽度
        bottomY = getHeight() - getPaddingBottom();  //底线Y坐标
        // Leaves room under the axis for the time labels plus 6 dp; bottomY is their baseline.
        axisLineY = bottomY - textBounds.height() - dpToPx(6);
        /**
         * 最下方为x轴坐标去除4个刻度的空间
         */
        gap = (chartWidth - tickWidth * 4) / 5;
        plotBottom = axisLineY;  //底线Y坐标

        paddingTop = getPaddingTop();
        chartHeight = plotBottom - paddingTop;

        // Must run before drawAxis, which reads entries 0 and 4.
        setBottomText();
        drawAxis(canvas);
        drawYLabels(canvas);

        leftPadding = getPaddingLeft();

        // With no data only the axis, labels and vertical line are drawn; there is no layer, mask
        // or marker.
        if (values == null || values.size() < 1) {
            drawHeightLine(canvas);
            return;
        }

        // The line is drawn into its own layer, clipped to the plot area. drawGradientMask's
        // SRC_IN rect then recolours only the line pixels and leaves the axis and labels
        // untouched.
        int saveCount = canvas.saveLayer(getPaddingLeft(), getPaddingTop(), getWidth(),
                plotBottom,
                dataPaint, Canvas.ALL_SAVE_FLAG);
        drawPolyLine(canvas, values);
        drawGradientMask(canvas);
        canvas.restoreToCount(saveCount);
        // The SRC_IN mode stays on dataPaint after the mask. It is cleared here so that the next
        // frame's lines are drawn normally and not masked.
        dataPaint.setXfermode(null);

        // Drawn after the layer is restored so the mask does not recolour it; it needs peakX,
        // which drawPolyLine sets just before.
        drawPeakMarker(canvas);

        // Restores the values drawPolyLine replaced with per-slot figures.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        gap = (chartWidth - tickWidth * 4) / 5;
        drawHeightLine(canvas);

        // 首次绘制后再刷新一次
        if (!hasDrawn) {
            hasDrawn = true;
            invalidate();
        }
    }


    /**
     * Never reset, so only the first onDraw of the view schedules the extra pass; the setters call
     * invalidate themselves.
     */
    boolean hasDrawn;
    private Rect yLabelBounds;

    /**
     * 绘制Y轴标签
     */
    void drawYLabels(Canvas canvas) {

        float startX = getPaddingLeft();//起点横坐标适当偏右（内边距）//起始点
        // Three labels: maxValue - 10, three quarters of it and half of it, using integer
        // division. With 170 they read 160, 120 and 80; with 190 they read 180, 135 and 90. Each
        // sits at the height a reading of that size gets, lowered by labelOffset.
        String txt = String.valueOf(maxValue - 10);//最顶上的数字
        startX = startX - yLabelBounds.width();//能显示完全
        canvas.drawText(txt, startX, getPaddingTop() + chartHeight - chartHeight * (float) (maxValue - 10) / (float) maxValue + labelOffset, labelPaint);

        txt = String.valueOf((maxValue - 10) * 3 / 4);
        canvas.drawText(txt, startX, getPaddingTop() + chartHeight - chartHeight * (float) ((maxValue - 10) * 3 / 4) / (float) maxValue + labelOffset, labelPaint);

        txt = String.valueOf((maxValue - 10) / 2);
        canvas.drawText(txt, startX, getPaddingTop() + chartHeight - chartHeight * (float) ((maxValue - 10) / 2) / (float) maxValue + labelOffset, labelPaint);
    }


    /**
     * Each stop is a heart rate divided by maxValue. The gradient runs from plotBottom (0) up to
     * the top padding (1), so a stop lines up with data of that value when scaleMax equals
     * maxValue.
     */
    void drawGradientMask(Canvas canvas) {
        //取渐变点对应的心率值与设置的最高心率的比值
        final float limit1 = 105;
        final float point1 = limit1 / (float) (maxValue);
        final float limit2 = 110;
        final float point2 = limit2 / (float) (maxValue);

        final float limit3 = 130;
        final float point3 = limit3 / (float) (maxValue);
        final float limit4 = 135;
        final float point4 = limit4 / (float) (maxValue);

        final float limit5 = 150;
        final float point5 = limit5 / (float) (maxValue);
        final float limit6 = 155;
        final float point6 = limit6 / (float) (maxValue);

        // The colours come in pairs, giving solid bands with short blends between them: teal below
        // 105, yellow from 110 to 130, orange from 135 to 150 and red above 155.
        final int[] colors2 = {0xFF56C3C3, 0xFF56C3C3, 0xFFFFCA36, 0xFFFFCA36};
        final int[] colors3 = {0xFF56C3C3, 0xFF56C3C3, 0xFFFFCA36, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFD8B2F};
        final int[] colors4 = {0xFF56C3C3, 0xFF56C3C3, 0xFFFFCA36, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFD8B2F, 0xFFFC422A, 0xFFFC422A};
        final float[] position2 = {0, point1, point2, 1};
        final float[] position3 = {0, point1, point2, point3, point4, 1};
        final float[] position4 = {0, point1, point2, point3, point4, point5, point6, 1};

        //混合模式 Mode.SRC_IN
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        float startY = getPaddingTop();
        float startX = getPaddingLeft();

        // Covers the same area as the saved layer, so every line pixel is recoloured.
        RectF rectF = new RectF(startX, startY, getWidth(), plotBottom);
        LinearGradient linearGradient = null;
        // maxValue, compared with 105, 130 and 150, decides how many bands the gradient holds.
        if (maxValue < 105) {
            //LinearGradient类用来渐变的
            linearGradient = new LinearGradient(startX, plotBottom, startX, startY, new int[]{0xFF56C3C3, 0xFF56C3C3}, new float[]{0, 1}, Shader.TileMode.CLAMP);
            dataPaint.setShader(linearGradient);
        } else if (maxValue >= 105 && maxValue < 130) {
            linearGradient = new LinearGradient(startX, plotBottom, startX, startY, colors2, position2, Shader.TileMode.CLAMP);
            dataPaint.setShader(linearGradient);
        } else if (maxValue >= 130 && maxValue < 150) {
            linearGradient = new LinearGradient(startX, plotBottom, startX, startY, colors3, position3, Shader.TileMode.CLAMP);
            dataPaint.setShader(linearGradient);
        } else if (maxValue >= 150) {
            linearGradient = new LinearGradient(startX, plotBottom, startX, startY, colors4, position4, Shader.TileMode.CLAMP);
            dataPaint.setShader(linearGradient);
        }

        dataPaint.setXfermode(porterDuffXfermode);
        //填满之后设置为SRC_IN模式，这样刚才画的折线会变成覆盖起来的而不是新加的
        canvas.drawRect(rectF, dataPaint);
    }

    private int minValue = 0;
    /**
     * Field initializers run in order, so this starts at 170. minValue is private and assigned
     * nowhere else, so it stays 0 and values map from 0 up to scaleMax.
     */
    private int scaleMax = maxValue;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        final int size = values.size();
        // Any list shorter than 100000 entries makes the view return false, so the touch is not
        // consumed.
        if (size < 100000) return false;
        List<Float> xData = new ArrayList<>();        //0坐标数组
        for (int i = 0; i < size; i++) {
            xData.add(indexToX(indices.get(i)));
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            motionEvent.getX();
            motionEvent.getY();
        }
        return super.onTouchEvent(motionEvent);
    }


    //设置底部时间的显示
    public void setBottomText() {

        // Clears first so repeated draws keep exactly five labels.
        xLabels.clear();
        xLabels.add("00:00");
        xLabels.add("08:00");
        xLabels.add("12:00");
        xLabels.add("16:00");
        xLabels.add("23:59");

    }

    /**
     * Both lists are kept as passed, not copied, and must hold Integers. The scale restarts at 170
     * on every call, so setMAXVALUE must come after this call to take effect.
     */
    public void setDailyList(List dailyList, List indices) {
        values = dailyList;
        this.indices = indices;
        this.maxValue = 170;
        this.scaleMax = this.maxValue;
        peakValue = 0;
        int max = 0;
        // Unboxes each element, so a null element throws here. Non-positive readings leave max and
        // peakValue at 0.
        for (int num : values) {
            max = num > max ? num : max;
            peakValue = num > peakValue? num : peakValue;
        }
        if (max != 0) {
            if (max > maxValue) {
                // Rounds up to the next multiple of 10, and a full 10 more when max already is
                // one: 173 gives 180 and 180 gives 190.
                this.maxValue = max + (10 - max % 10);
                this.scaleMax = this.maxValue;
            }
        }
        invalidate();
    }

    /**
     * Sets both the label scale and the data scale; the value is not checked, and the next
     * setDailyList resets it.
     */
    public void setMAXVALUE(int maxValue){
        this.maxValue = maxValue;
        this.scaleMax = maxValue;
        invalidate();
    }
}
