/*
 * Draws heart-rate samples as a polyline between the first and last of five time columns, with
 * three y-axis labels, a bottom axis with end labels and dashed vertical guides at both end
 * columns. setDailyList stores the rates and their x indices, resets the vertical scale, raises
 * maxData and invalidates, while setBottomText fills the five column labels from a duration.
 * onDraw recomputes every layout field (width, baselineY, stepWidth, height) before calling the
 * draw helpers, which read and sometimes overwrite those shared fields. The polyline is drawn in
 * white into an offscreen layer and then recoloured by a vertical gradient whose bands depend on
 * maxValue.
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
import com.brilaro.fit.ProductList.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PolyLineHeartDetailChart extends View
{
    /**
     * Set on the first onDraw so the extra invalidate there happens only once per view instance.
     */
    boolean drawnOnce;
    int gridColor;
    int dangerColor;
    int strokeWidth;
    /**
     * Pixel distance per index used by indexToX; drawDashLines sets it to the column spacing and
     * drawPolyline to the per-sample spacing, so its value depends on which of them ran last.
     */
    float stepX;
    float width;
    Paint gridPaint;
    Rect sampleBounds;
    String sampleText;
    Paint textPaint;
    Paint dashPaint;
    DisplayMetrics displayMetrics;
    /**
     * Left origin for indexToX, reset to paddingLeft on each onDraw.
     */
    float offsetX;
    List<Integer> dataValues;   // 原始数据
    /**
     * Read in step with dataValues in drawPolyline and onTouchEvent, so it needs at least as many
     * entries as dataValues.
     */
    List<Integer> xIndices ;    // 数据对应的 X 索引
    /**
     * Expected to hold five entries; drawAxis reads indexes 0 and 4.
     */
    List<String> bottomLabels;

    public PolyLineHeartDetailChart( Context context) {
        super(context);
        // Assigned before initPaints because initPaints reads this field to look up the
        // WindowManager.
        this.context=context;
        initPaints();
    }

    /**
     * Highest rate seen by setDailyList; it is only ever raised, never reset, so it carries over
     * between data sets.
     */
    int maxData;
    PathEffect shortDashEffect;
    PathEffect longDashEffect;

    /**
     * 初始化画笔对象
     */
    private void initPaints()
    {
        gridColor=0xff838383;
        // 网格画笔
        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        dangerColor=0xffff0000;
        lineColor= 0xfff8efea;
        heartColor=Color.rgb(172,69,89);
        strokeWidth=dpToPx(1);
        // 辅助比例划分
        stepX=0.0f;
        width=0.0f;
        height=0.0f;
        offsetX=0.0f;

        dataValues =new ArrayList<Integer>();
        xIndices = new ArrayList<Integer>();
        bottomLabels=new ArrayList<String>();
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setAntiAlias(true);
        gridPaint.setTextSize(dpToPx(12));
        heartBitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.xinlvzuigaodian);

        //垂直辅助Y坐标文本
        textPaint = new Paint();
        textPaint.setColor(gridColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(dpToPx(10));
        sampleText="00:00";
// 获取文字宽度
        labelBounds = new Rect();
        // Width of a three-digit sample; drawYLabels subtracts it from paddingLeft so the y labels
        // end at the chart's left edge.
        textPaint.getTextBounds("100", 0, 3, labelBounds);
        //虚线画笔
        dashPaint = new Paint();
        dashPaint.setColor(gridColor);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(200);
// 路径效果
        //图表的画笔
        linePaint = new Paint();
        linePaint.setColor(0xffFF0000);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // lineWidth already holds 1.5dp here because field initializers run after super() and
        // before this constructor body.
        linePaint.setStrokeWidth(lineWidth);

        // 定义两种虚线样式
        shortDashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        longDashEffect = new DashPathEffect(new float[]{dpToPx(4), dpToPx(4)}, 0);
        path=new Path();
        // 初始化尺寸信息
        width = getWidth();
        height = getHeight();
        sampleBounds = new Rect();
        // The height of this sample reserves space under the axis for the bottom labels, and its
        // width sets the small horizontal nudges used by labels, guides and points.
        gridPaint.getTextBounds(sampleText, 0, sampleText.length(), sampleBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);


        // Default labels until setBottomText replaces them.
        bottomLabels.add("0");
        bottomLabels.add("5");
        bottomLabels.add("10");
        bottomLabels.add("15");
        bottomLabels.add("20");
    }
    private Rect labelBounds;
    //坐标轴及文字绘制
    private void drawAxis(Canvas canvas) {

        float startX = getPaddingLeft();

        gridPaint.setColor(gridColor);
        // 绘制底部水平线（X轴）
        canvas.drawLine(startX, baselineY+dpToPx(2), startX + width, baselineY+dpToPx(2), gridPaint);

// 绘制底部首尾标签
        for (int i = 0; i < 5; i++) {
            float labelX =startX ;
            if(i==0||i==4){
                canvas.drawText(bottomLabels.get(i), labelX-sampleBounds.width()/3.0f, bottomY, textPaint);
            }
            startX+=stepWidth + labelSpacing;
        }
    }
    private void drawDashLines(Canvas canvas) {
          // Restores column spacing so indexToX(i) gives column i; otherwise stepX would still
          // hold drawPolyline's per-sample spacing.
          stepX = stepWidth + labelSpacing;

        dashPaint.setColor(0xffff0000);
        path.reset();
        // 绘制首尾两条竖直虚线
        for(int i=0;i<5;i++){
            if(i==0||i==4){
                // Same width/8 nudge as drawPolyline's points, so the guides line up with the
                // polyline's end columns.
                float startX=indexToX(i)+sampleBounds.width()/8;
                System.out.println("drawHeighDash:i ="+i+" startX: "+startX);
                float startY = getPaddingTop();

                float endY = chartBottom;
                path.moveTo(startX, startY);

                path.lineTo(startX, endY);
            }

        }
        dashPaint.setPathEffect(shortDashEffect);
        canvas.drawPath(path, dashPaint);

    }

    /**
     * 计算索引对应的X坐标
     * @param index 数据索引
     * @return X坐标
     */
    private float indexToX(int index) {
        return offsetX + stepX * index;
    }

    /**
     * 绘制相邻数据点之间的连线
     */
    private void drawPolyline(Canvas canvas,List<Integer> list) {
        stepX = stepWidth + labelSpacing;
        int n = list.size();
        System.out.println("drawList:  mWidth: "+width);

        // width is reused to hold the absolute x of column 4; onDraw recomputes it afterwards.
        width=indexToX(4);
        float startX=indexToX(0);
        System.out.println("drawList: after mWidth: "+width);

        // Spreads n samples across columns 0 to 4: if column 0 is at 20 and column 4 at 940 with
        // 47 samples, each step is 920 / 46 = 20 px.
        stepWidth= (width-startX) / (n - 1);

        stepX=stepWidth;
        // 仅绘制有效心率数据（>=40）的区间


        linePaint.setColor(0xffffffff);
        for (int i = 0; i < n - 1; i++)
        {
            int v1 = list.get(i);
            int v2 = list.get(i + 1);

            // A segment with either end under 40 is skipped, leaving a gap in the line instead of
            // joining the neighbours.
            if (v1 < 40 || v2 < 40) continue;
            // The match with maxData is tested before clamping, so it uses the raw rate.
            if(maxData==v1){
                highlightX=indexToX(xIndices.get(i))+sampleBounds.width()/8;
            }else if(maxData==v2){
                highlightX=indexToX(xIndices.get(i+1))+sampleBounds.width()/8;
            }

            // 值裁剪
            if (v1 > maxValue) v1 = maxValue;
            v1 = v1 - minValue;
            if (v1 < 0) v1 = 0;
            if (v2 > maxValue) v2 = maxValue;
            v2 = v2 - minValue;
            if (v2 < 0) v2 = 0;

            float cx1 = indexToX(xIndices.get(i))+sampleBounds.width()/8;
            float cx2 = indexToX(xIndices.get(i + 1))+sampleBounds.width()/8;

            // The scale uses rangeMax, not maxValue. With rangeMax 170, minValue 0, height 300 and
            // v 85, cy is paddingTop + 150.
            float cy1 = paddingTop + height - ((float) v1 / (rangeMax - minValue)) * height;
            float cy2 = paddingTop + height - ((float) v2 / (rangeMax - minValue)) * height;

            // White here only marks coverage; drawFadeMask later replaces the colour with its
            // gradient.
            canvas.drawLine(cx1, cy1, cx2, cy2, linePaint);
        }
    }
    int lineColor;
    int heartColor;

    /**
     * Changes maxValue only, without invalidating; rangeMax keeps the polyline's scale, and the
     * next setDailyList resets maxValue to 170.
     */
    public void setMAXVALUE(int maxValue){
        this.maxValue=maxValue;

    }

    float lineWidth=dpToPx(1.5f);
    float smallStroke=dpToPx(1f);

    float bottomY=0;
    float baselineY=0.0f;
    float stepWidth=0.0f;
    /**
     * Fixed gap between columns; five stepWidths plus four gaps fill the content width.
     */
    float labelSpacing=dpToPx(50);
    float chartBottom=0.0f;
    float paddingTop=0;
    float height;
    private int maxValue=170;
    private int minValue=0;
    /**
     * Takes 170 from maxValue because field initializers run in declaration order.
     */
    private int rangeMax=maxValue;
    float marginSmall=dpToPx(3);
    Paint linePaint;
    Path path;

    float highlightX=0.0f;

    Bitmap heartBitmap;
    float textOffset=dpToPx(8);
    /**
     * Labels maxValue-10 and its 3/4 and 1/2, using integer division; with maxValue 170 they read
     * 160, 120 and 80, each placed on a scale of 0 to maxValue and shifted down by textOffset.
     */
    void drawYLabels(Canvas canvas){
        float startX = getPaddingLeft() ;
        String my= String.valueOf(maxValue-10);
        float labelYText=startX;
        float myx=labelYText-labelBounds.width();

        float myy=getPaddingTop()+height-( (float)(maxValue-10)/(float)maxValue)*height;
        canvas.drawText(my,myx,myy+textOffset,textPaint);

        my=String.valueOf((maxValue-10)*3/4);
         myy=getPaddingTop()+height-( (float)((maxValue-10)*3/4)/(float)maxValue)*height;
         myx             =labelYText-labelBounds.width();
        canvas.drawText(my,myx,myy+textOffset,textPaint);
        my=String.valueOf((maxValue-10)/2);
        myy=getPaddingTop()+height-( (float)((maxValue-10)/2)/(float)maxValue)*height;
        myx=labelYText-labelBounds.width();
        canvas.drawText(my,myx,myy+textOffset,textPaint);
    }

    void drawFadeMask(Canvas canvas){
            // Stops are rates as fractions of maxValue; the gradient runs from chartBottom (0) to
            // top (1), so with maxValue 170 the stop normal = 0.618 falls at rate 105.
            float normal =105.0f/(float)maxValue;

            float nearHigh =110.0f/(float)maxValue;

            float highLevel=130.0f/(float)maxValue;

            float dangerLow =135.0f/(float)maxValue;

            float dangerHigh=150.0f/(float)maxValue;
        float dangerSafe=155.0f/(float)maxValue;

            // SRC_IN paints the gradient rectangle only where the layer already holds the
            // polyline, keeping the polyline's alpha.
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN); // 核心：只显示折线与目标图形重叠的部分
            float top = getPaddingTop();
        float left = getPaddingLeft() ;

// 目标图形（矩形）
            RectF rect = new RectF(left, top, getWidth(), chartBottom);

        LinearGradient dangerGradient = null;
        LinearGradient lowGradient = null;
        // maxValue picks one, two, three or four flat colour bands; each band repeats its colour
        // on two stops, so colours change only over short blends between bands.
        if(maxValue<105){
            lowGradient = new LinearGradient(
                    left, chartBottom,
                    left, top,
                    new int[]{0xff56c3c3, 0xff56c3c3},
                    new float[]{0.0f, 1f},              // 分布位置
                    Shader.TileMode.CLAMP
            );

            linePaint.setShader(lowGradient);
        }else if(maxValue<130&&maxValue>=105){

            dangerGradient = new LinearGradient(
                    left, chartBottom,
                    left, top,
                    new int[]{0xff56c3c3, 0xff56c3c3,
                            0xffffca36,0xffffca36},
                    new float[]{0.0f,normal,nearHigh, 1f},              // 分布位置
                    Shader.TileMode.CLAMP
            );
            linePaint.setShader(dangerGradient);

        }else  if(maxValue<150&&maxValue>=130){

            dangerGradient = new LinearGradient(
                    left, chartBottom,
                    left, top,
                    new int[]{0xff56c3c3, 0xff56c3c3,
                            0xffffca36,0xffffca36,
                            0xfffd8b2f,0xfffd8b2f},
                    new float[]{0.0f,normal,nearHigh,highLevel,dangerLow, 1f},              // 分布位置
                    Shader.TileMode.CLAMP
            );
            linePaint.setShader(dangerGradient);

        }else  if(maxValue>=150){

            dangerGradient = new LinearGradient(
                    left, chartBottom,
                    left, top,
                    new int[]{0xff56c3c3, 0xff56c3c3,
                            0xffffca36,0xffffca36,
                            0xfffd8b2f,0xfffd8b2f,
                            0xfffc422a,0xfffc422a},
                    new float[]{0.0f,normal,nearHigh,highLevel, dangerLow,dangerHigh,dangerSafe, 1f},              // 分布位置
                    Shader.TileMode.CLAMP
            );
            linePaint.setShader(dangerGradient);

        }

            // The xfermode stays on linePaint after this call; onDraw clears it once the layer is
            // restored.
            linePaint.setXfermode(porterDuffXfermode);
// 执行绘制
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        gridPaint.setColor(gridColor);

        // Content width inside horizontal padding.
        width = getWidth() - getPaddingLeft() - getPaddingRight();
        // 计算底部Y坐标和预留空间
        bottomY = getHeight() - getPaddingBottom();
        // The baseline sits a label height plus 6dp above the bottom padding, leaving room for the
        // bottom labels.
        baselineY=bottomY-sampleBounds.height()-dpToPx(6);
        // Five columns and four fixed gaps share the width, so stepWidth is what remains divided
        // by 5.
        stepWidth= (width -4f*labelSpacing)/5.0f;
        chartBottom=baselineY;
        paddingTop=getPaddingTop();
        // 图表区域的高度
        height = chartBottom - paddingTop;
        drawAxis(canvas);

        drawYLabels(canvas);

        float startX = getPaddingLeft();
        offsetX =   startX;
        // With no data only the guides are drawn and no layer is created.
        if (dataValues==null||dataValues.size()<1) {
            drawDashLines(canvas);
            return;
        }

        float top = getPaddingTop();
        // The offscreen layer confines the SRC_IN mask to the polyline, so the axis and labels
        // drawn before it are not erased.
        int count = canvas.saveLayer(getPaddingLeft(), top, getWidth(), chartBottom, linePaint, Canvas.ALL_SAVE_FLAG);
        //折线
        drawPolyline(canvas, dataValues);

        drawFadeMask(canvas);

        canvas.restoreToCount(count);
        linePaint.setXfermode(null);
        // drawPolyline overwrote width and stepWidth, and drawDashLines needs the column spacing
        // again.
        width = getWidth() - getPaddingLeft() - getPaddingRight();


         stepWidth= (width -4f*labelSpacing)/5.0f;


        drawDashLines(canvas);


        // 首次绘制后再重绘一次
        if (!this.drawnOnce) {
            this.drawnOnce = true;
            invalidate(); // 请求重绘
        }

    }



    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, ignoring the gesture, unless there are at least 100000 samples.
        if (dataValues.size() < 100000) return false;

        // 预构建每个点的X坐标列表
        List<Float> xList = new ArrayList<>();
        for (int i = 0, s = dataValues.size(); i < s; i++) {
            xList.add(indexToX(xIndices.get(i)));
        }

        float clickX;
        float clickY;

        // 处理触摸按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickX = event.getX();
            clickY = event.getY();
        }

        return super.onTouchEvent(event);
    }

    private int dpToPx(float dp)
    {
        // Rounds half away from zero: 1.5dp at density 2.75 gives 4.125 + 0.5, truncated to 4 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Builds five labels at 0, 1/4, 1/2, 1/4 + 1/2 and all of des using integer division; under
     * 3600 each is des/60 and des%60, else des/3600 and des%3600/60. For des 1800 the middle
     * labels are 7:30, 15:00 and 22:30, each part passed through TimeUtil.padEven.
     */
    public void setBottomText(int des){
        bottomLabels.clear();
        if(des<3600)
        {
             bottomLabels.add("00:00");


             bottomLabels.add(TimeUtil.padEven("" + (des / 4) / 60) + ":" + TimeUtil.padEven("" + (des / 4) % 60));
             bottomLabels.add(TimeUtil.padEven("" + (des / 2) / 60) + ":" + TimeUtil.padEven("" + (des / 2) % 60));
             bottomLabels.add(TimeUtil.padEven("" + (des / 4 + des / 2) / 60) + ":" + TimeUtil.padEven("" + (des / 4 + des / 2) % 60));

             bottomLabels.add(TimeUtil.padEven("" + des / 60) + ":" + TimeUtil.padEven("" + des % 60));
        }else {
             bottomLabels.add("00:00");


             bottomLabels.add(TimeUtil.padEven("" + (des / 4) / 3600) + ":" + TimeUtil.padEven("" + (des / 4) % 3600 / 60));
             bottomLabels.add(TimeUtil.padEven("" + (des / 2) / 3600) + ":" + TimeUtil.padEven("" + (des / 2) % 3600 / 60));
             bottomLabels.add(TimeUtil.padEven("" + (des / 4 + des / 2) / 3600) + ":" + TimeUtil.padEven("" + (des / 4 + des / 2) % 3600 / 60));
             bottomLabels.add(TimeUtil.padEven("" + des / 3600) + ":" + TimeUtil.padEven("" + des % 3600 / 60));
        }

    }

    int selectedIndex = -1; // 当前选中的数据索引
    /**
     * Both lists are raw; rateArray is read as Integer in the loop and secondArray as Integer in
     * drawPolyline, so other element types fail there.
     */
    public void setDailyList(List rateArray,List secondArray){
        this.dataValues =rateArray;
        this.xIndices=secondArray;
            // maxValue and rangeMax are reset on every call and only raised by the rounding
            // below.
            maxValue=170;
            rangeMax=maxValue;


        int max = 0;
         for(int rate:(List<Integer>)rateArray){
             if(rate>max){
                 max=rate;
             }
             if(rate>this.maxData){
                maxData=rate;
             }
         }
         // A peak above 170 is rounded up to the next multiple of 10, and a multiple still gains
         // 10: 173 gives 180, 180 gives 190.
         if(max!=0){
             if(max>maxValue){
                 int baseSize=10;
                 int tmp = max % baseSize;
                 max = max + (baseSize - tmp);
                 this.maxValue = max;
                 this.rangeMax = maxValue;
             }
         }


        // Redraws with the new data and scale.
        invalidate();
    }

    /**
     * Used for XML inflation; same setup as the one-argument constructor.
     */
    public PolyLineHeartDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }
    private Context context;
}
