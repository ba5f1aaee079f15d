/*
 * Draws a day of heart-rate readings as a line chart in a custom View. onDraw works out the plot
 * area from the padding and the measured "00:00" label, then draws the time labels and axis lines,
 * then the y labels. If there is data, it strokes the line segments into an offscreen layer and
 * masks that layer with a banded vertical gradient rectangle. Readings arrive from setDailyList as
 * two lists read by the same index: values, and slot indices that indexToX turns into x positions
 * through startX and pointStep. drawYAxis resets valueMax and valueMaxReal from the data on every
 * frame before drawLine and drawGradientFill read them, so the call order in onDraw matters.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class HeartRateDayLineChart extends View {

    int lineColor = Color.WHITE;
    int lineWidth = dpToPx(1.5f);
    int gridColor = Color.rgb(0xE5, 0xE5, 0xE5);
    int viewOffsetY = 0;
    float pointStep = 0;//每个索引对应的横向距离
    float stepX = 0;
    float viewWidth = 0;
    float viewHeight = 0;
    String goalText = "10000步";
    String vText = "1000";
    String lowUnit = "00:00";
    /**
     * Readings below this value are clamped to the bottom of the plot by drawLine, and the
     * gradient fractions are measured up from it.
     */
    private int valueMin = 40;//最大最小范围都应该减去此值
    int valueMaxReal = 120;
    private int valueMax = 120;
    float startX = 0;
    List<Integer> heartRates = new ArrayList<>();
    List<Integer> slotIndices = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    List<String> mLowBeans = new ArrayList<>();
    float mPadding = dpToPx(2);
    private Rect valueTextBounds;
    Rect boundsT;
    float bottomY = 0;
    float axisY = 0;
    float viewTop = 0;
    float gapSize = dpToPx(5);//每个点间隔多远
    Paint textPaint;
    Paint paint;
    private Paint gridPaint;
    DisplayMetrics dm;
    int realHeight = -1;
    float maxY;
    Bitmap topBitmap, bottomBitmap;
    boolean hasDrawn;
    float circleRadius = dpToPx(3);
    float bigCircleRadius = dpToPx(4);
    private OnItemClicked onItemClicked;
    private Context context;

    int lastTouchIndex = -1;
    int[] Lines = {95, 130, 170};
    int[] LineNum = {105 - 30, 115 - 30, 125 - 30, 135 - 30};
    /**
     * Band colours from the lowest heart-rate band to the highest, used in this order by
     * drawGradientFill.
     */
    int[] LineColor = {0xff56C3C3, 0xffFFCA36, 0xffFD8B2F, 0xffFC422A};
    int touchIndex = -1;

    public HeartRateDayLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeartRateDayLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    /**
     * Rounds half away from zero to whole pixels. For example, 1.5dp at density 3 is 4.5 + 0.5 =
     * 5px. Field initialisers call this, which works because they run after the View constructor
     * has set the context.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * The text bounds of "00:00" are measured once into boundsT, and onDraw uses them to place the
     * axis and labels. viewWidth and viewHeight are set again in onDraw, and drawing uses those
     * later values.
     */
    private void init() {

        textPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12));

        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(0xff999999);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setAntiAlias(true);

        viewWidth = getWidth();
        viewHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        boundsT = new Rect();

        textPaint.getTextBounds(lowUnit, 0, lowUnit.length(), boundsT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        timeLabels.add("00:00");
        timeLabels.add("04:00");
        timeLabels.add("08:00");
        timeLabels.add("12:00");
        timeLabels.add("16:00");
        timeLabels.add("20:00");
        timeLabels.add("23:59");
    }

    /**
     * Lays out 24 hourly slots with 23 gaps of gapSize and sets pointStep to that spacing. Only
     * the first and last time labels are drawn. endX comes from indexToX, so it uses whatever
     * startX the previous onDraw left, which is 0 on the first frame.
     */
    private void drawXAxis(Canvas canvas) {
        float drawX = viewWidth - 23 * gapSize;
        stepX = drawX / 24;
        pointStep = stepX + gapSize;

        float baseX = getPaddingLeft();
        textPaint.setColor(getResources().getColor(R.color.healthbackgound));
        canvas.drawText(timeLabels.get(0), baseX - boundsT.width() / 4f, bottomY, textPaint);
        float endX = indexToX(23);
        canvas.drawText(timeLabels.get(timeLabels.size() - 1), endX - boundsT.width() / 1.5f, bottomY, textPaint);

        gridPaint.setColor(0xff999999);

        Rect labelBounds = new Rect();
        textPaint.getTextBounds("100", 0, 3, labelBounds);
        // The vertical axis is placed just right of a "100"-wide label plus 5px and runs from
        // axisY up to the top edge of the view.
        canvas.drawLine(baseX - boundsT.width() / 3 + labelBounds.width() + 5, axisY, baseX - boundsT.width() / 3 + labelBounds.width() + 5, 0, gridPaint);
        canvas.drawLine(baseX - boundsT.width() / 3 + labelBounds.width() + 5, axisY, endX + stepX, axisY, gridPaint);
    }

    void drawGradientFill(Canvas canvas) {
        // These are gradient stop positions, given as fractions of the range valueMin..valueMax.
        // Each colour band ends at one fraction and the next begins 5 units later, giving a short
        // blend. Example: with valueMax 140, f1 = 0.65 and f2 = 0.7.
        float f1 = (105 - valueMin) / (float) (valueMax - valueMin);
        float f2 = (110 - valueMin) / (float) (valueMax - valueMin);
        float f3 = (130 - valueMin) / (float) (valueMax - valueMin);
        float f4 = (135 - valueMin) / (float) (valueMax - valueMin);
        float f5 = (150 - valueMin) / (float) (valueMax - valueMin);
        float f6 = (155 - valueMin) / (float) (valueMax - valueMin);
        // DST_IN keeps the layer's existing pixels (the stroked line) scaled by the rectangle's
        // alpha, and it clears layer pixels that the rectangle does not cover.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);//取相交的剪切模式
        float x = getPaddingLeft();
        float y = getPaddingTop();
        float rectWidth = getWidth();
        // The branch is chosen by valueMax. Below 105 there is one colour, then a second band
        // starts at 105, a third at 130 and a fourth at 150. Example: a data maximum of 127 rounds
        // to valueMax 130, which gives three bands. The gradient runs from maxY (stop 0) up to the
        // top padding (stop 1).
        RectF rectF = new RectF(x, y, rectWidth, maxY);
        //得到canvas像素覆盖区域

        if (valueMax < 105) {
            LinearGradient linearGradient = new LinearGradient(x, maxY, x, y, new int[]{LineColor[0], LineColor[0]},
                    new float[]{0, 1f}, Shader.TileMode.CLAMP);//线性渐变
            paint.setShader(linearGradient);//将线性渐变添加到画笔shader中
        } else if (valueMax >= 105 && valueMax < 130) {
            LinearGradient linearGradient = new LinearGradient(x, maxY, x, y, new int[]{LineColor[0], LineColor[0], LineColor[1], LineColor[1]},
                    new float[]{0, f1, f2, 1.0f}, Shader.TileMode.CLAMP);//线性渐变
            paint.setShader(linearGradient);//将线性渐变添加到画笔shader中
        } else if (valueMax >= 130 && valueMax < 150) {
            LinearGradient linearGradient = new LinearGradient(x, maxY, x, y,
                    new int[]{LineColor[0], LineColor[0], LineColor[1], LineColor[1], LineColor[2], LineColor[2]},
                    new float[]{0, f1, f2, f3, f4, 1.0f}, Shader.TileMode.CLAMP);//线性渐变
            paint.setShader(linearGradient);//将线性渐变添加到画笔shader中
        } else {
            LinearGradient linearGradient = new LinearGradient(x, maxY, x, y, new int[]{LineColor[0], LineColor[0], LineColor[1], LineColor[1],
                    LineColor[2], LineColor[2], LineColor[3], LineColor[3]}, new float[]{0, f1, f2, f3, f4, f5, f6, 1.0f}, Shader.TileMode.CLAMP);//线性渐变
            paint.setShader(linearGradient);//将线性渐变添加到画笔shader中
        }
        // The shader stays set on paint after this method returns, so the next frame's drawLine
        // strokes its segments with this gradient.
        paint.setXfermode(xfermode);
        canvas.drawRect(rectF, paint);
        paint.setXfermode(null);
    }

    /**
     * The text is centred on x: mPadding is half the spare width of the bitmap, so x - width/2 +
     * mPadding lands at x - textWidth/2. Values at or below half of valueMax go above the point
     * and larger ones go below it. The bitmaps are used here only for their sizes.
     */
    void drawValueBubble(Canvas canvas, float x, float y, int number) {
        vText = String.valueOf(number);
        valueTextBounds = new Rect();

        textPaint.getTextBounds(vText, 0, vText.length(), valueTextBounds);
        mPadding = (topBitmap.getWidth() - valueTextBounds.width()) / 2;
        if (number <= valueMax / 2) {
            canvas.drawText(vText, x - topBitmap.getWidth() / 2 + mPadding, y - bigCircleRadius - valueTextBounds.height() + dpToPx(1), textPaint);
        } else {
            canvas.drawText(vText, x - bottomBitmap.getWidth() / 2 + mPadding, y + bottomBitmap.getHeight() - bigCircleRadius + dpToPx(5), textPaint);
        }
    }

    private void drawYAxis(Canvas canvas) {
        float baseX = getPaddingLeft();
        textPaint.setColor(getResources().getColor(R.color.healthbackgound));
        // The defaults of 120 apply when there are fewer than two readings. Otherwise both values
        // are replaced by the rounded data maximum.
        valueMaxReal = valueMax = 120;
        if (heartRates != null && heartRates.size() > 1) {
            int mMax = 0;
            for (int data : heartRates) {  //取得最大值
                if (data > mMax) {
                    mMax = data;
                }
            }
            // Rounds the maximum up to the next multiple of 10, adding a full 10 when it is
            // already a multiple. Example: 87 gives 90, and 90 gives 100.
            valueMaxReal = valueMax = 10 - mMax % 10 + mMax;
            // Starting at 1000 means any reading below 1000 replaces it, so mMin ends as the
            // smallest reading.
            int mMin = 1000;
            for (int data : heartRates) {  //取得最小值
                if (mMin > data) {
                    mMin = data;
                }
            }

            int[] yAxisHigh = new int[]{mMin, (mMin + mMax) / 2, mMax};
            for (int i = 0; i < yAxisHigh.length; i++) {
                // The labels are spaced using the raw min and max, not the rounded scale, so they
                // need not line up with the plotted points. If all readings are equal, mMax - mMin
                // is 0, and the labels are drawn at the bottom.
                float drawY = maxY - (mMax == mMin ? 0 : (yAxisHigh[i] - mMin) / (float) (mMax - mMin)) * viewHeight;
                canvas.drawText(String.valueOf(yAxisHigh[i]), baseX - boundsT.width() / 3, drawY, textPaint);
            }
        } else {
            // Fallback labels use the same 40..120 scale as the points. For example, 60 sits a
            // quarter of the way up: (60 - 40) / 80 = 0.25.
            int[] yAxisHigh = new int[]{60, 90, 120};
            for (int i = 0; i < yAxisHigh.length; i++) {
                float drawY = maxY - (yAxisHigh[i] - valueMin) / (float) (valueMaxReal - valueMin) * viewHeight;
                canvas.drawText(String.valueOf(yAxisHigh[i]), baseX - boundsT.width() / 3, drawY, textPaint);
            }
        }
    }

    private void drawLine(Canvas canvas) {
        int count = heartRates.size();
        // drawLine reuses the name pointStep for a finer grid: 288 slots with 287 gaps across the
        // width. This replaces the 24-slot spacing that drawXAxis set earlier in the same frame.
        // slotIndices values are therefore slots on this 288-slot scale.
        float slotsWidth = viewWidth - 287 * gapSize;
        stepX = slotsWidth / 288;
        pointStep = stepX + gapSize;

        if (count == 1) {
            // Values above valueMax are clamped to it, so the line never rises past the top of the
            // scale.
            int height = heartRates.get(0) > valueMax ? valueMax : heartRates.get(0);
            int val = height - valueMin;
            if (val < 0) {
                val = 0;
            }
            float ptX = indexToX(slotIndices.get(0));
            // The value is mapped linearly into the plot height. With valueMin 40 and valueMaxReal
            // 120, a reading of 80 gives val 40 and sits half way up: y = viewTop + viewHeight
            // * 0.5.
            final float y = viewTop + viewHeight - ((float) val / (valueMaxReal - valueMin)) * viewHeight;
            // touchIndex is read only in this single-point branch, where it swaps the dot for the
            // value text.
            if (touchIndex == 0) {
                drawValueBubble(canvas, ptX, y, heartRates.get(0));
            } else {
                canvas.drawCircle(ptX, y, circleRadius, paint);
            }
            return;
        }

        for (int i = 0; i < count - 1; i++) {
            int height = heartRates.get(i) > valueMax ? valueMax : heartRates.get(i);
            int height1 = heartRates.get(i + 1) > valueMax ? valueMax : heartRates.get(i + 1);
            int val = height - valueMin;
            if (val < 0) {
                val = 0;
            }
            int val1 = height1 - valueMin;
            if (val1 < 0) {
                val1 = 0;
            }

            float startPointX = indexToX(slotIndices.get(i));
            float stopPointX = indexToX(slotIndices.get(i + 1));
            float startPointY = viewTop + viewHeight - (float) val / (valueMaxReal - valueMin) * viewHeight;
            float stopPointY = viewTop + viewHeight - (float) val1 / (valueMaxReal - valueMin) * viewHeight;

            // Segments are drawn only between slots at most 3 apart, so longer gaps leave breaks
            // in the line. For example, slots 10 and 13 are joined, but 10 and 14 are not.
            if ((slotIndices.get(i + 1) - slotIndices.get(i)) <= 3) {
                canvas.drawLine(startPointX, startPointY, stopPointX, stopPointY, paint);
            }
        }
    }

    /**
     * The x position depends on whichever spacing was last stored in pointStep, either the 24-slot
     * or the 288-slot one.
     */
    private float indexToX(int index) {
        return startX + (index) * pointStep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout runs bottom-up: the text baseline at bottomY, then the axis at axisY above the
        // label height, then maxY as the bottom of the plot. viewHeight is the span from viewTop
        // down to maxY.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        axisY = bottomY - boundsT.height() - dpToPx(2);
        float drawX = viewWidth - 23f * gapSize;
        stepX = drawX / 24f;
        viewOffsetY = dpToPx(4);
        maxY = axisY - dpToPx(2);
        viewTop = viewOffsetY + getPaddingTop();
        viewHeight = maxY - viewTop;
        textPaint.setColor(lineColor);
        drawXAxis(canvas);
        drawYAxis(canvas);

        if (heartRates == null || heartRates.size() < 1) {
            return;
        }
        // startX centres slot 0 in the first cell of the 288-slot grid, half a cell in from the
        // left padding.
        startX = getPaddingLeft() + (viewWidth - 287 * gapSize) / 288 / 2;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        // The layer covers the area from the top padding down to maxY, so the DST_IN rectangle in
        // drawGradientFill only affects the lines drawn into this layer.
        int sc = canvas.saveLayer(getPaddingLeft(), getPaddingTop(), getWidth(), maxY, paint,
                Canvas.ALL_SAVE_FLAG);
        drawLine(canvas);
        drawGradientFill(canvas);
        // Restoring composites the masked layer onto the canvas.
        canvas.restoreToCount(sc);

        // After the first frame that has data, one more redraw is requested. That pass runs with
        // startX and the gradient shader already set by the first pass.
        if (!hasDrawn) {
            invalidate();
        }
        hasDrawn = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (heartRates == null) return false;
        int size = heartRates.size();
        //非空列表同样在此返回，点击不做处理
        if (size < 1 || size > 0) {
            return false;
        }
        List<Float> xList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            xList.add(indexToX(slotIndices.get(i)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();
            //判断第最后点
            if (x >= xList.get(size - 1) - bigCircleRadius && x <= xList.get(size - 1) + pointStep) {
                touchIndex = size - 1;
                invalidate();
            } else {
                for (int i = 0; i < size - 1; i++) {
                    if (x >= xList.get(i) - bigCircleRadius && x <= xList.get(i + 1) - bigCircleRadius) {  //第几个有效区间
                        touchIndex = i;
                        invalidate();
                        if (onItemClicked != null) {
                            onItemClicked.onItem(touchIndex);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setPotPos(List ls) {

    }

    /**
     * Only the values are replaced. drawLine still reads slotIndices by the same index, so
     * slotIndices must be at least as long as the new list.
     */
    public void setPotPosition(List<Integer> ls) {
        heartRates = ls;
        invalidate();
    }

    public void setTouchPos(int pos) {
        touchIndex = pos;
        // mLowBeans is never filled, so the text is taken only when pos indexes an entry.
        if (pos >= 0 && pos < mLowBeans.size())
            vText = mLowBeans.get(pos);
        invalidate();
    }

    /**
     * rates holds the values and slots the matching x slot indices. Both lists must be the same
     * length and in the same order, because they are read by the same index.
     */
    public void setDailyList(List rates, List slots) {
        heartRates = rates;
        slotIndices = slots;
        invalidate();
    }

    /**
     * The string is built by concatenation, for example 8000 followed by the step text. valueMax
     * is overwritten by drawYAxis on the next onDraw.
     */
    public void setGoalValue(int i) {
        goalText = String.valueOf(i + getResources().getString(R.string.step));
        valueMax = i * 2;
    }


    /**
     * goalText shows half of max. valueMax is reset by drawYAxis at the next draw.
     */
    public void setMAXVALUE(int max) {
        valueMax = max;
        int h = valueMax / 2;
        goalText = String.valueOf(h + getResources().getString(R.string.step));
    }

    public void setWeekDay(String week) {


    }

    /**
     * Receives the index of the touched reading within heartRates.
     */
    public interface OnItemClicked {
        void onItem(int pos);
    }
}
