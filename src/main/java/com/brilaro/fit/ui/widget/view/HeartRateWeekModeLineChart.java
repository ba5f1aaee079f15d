/*
 * Draws a seven-column weekly heart-rate chart: weekday names and ticks along the bottom, value
 * labels from 50 to 120 on the left, and a polyline with a dot and a number at each value. Callers
 * pass in the values and each value's day index through setDailyList or setPotPosition, and both
 * trigger a redraw. onDraw rebuilds the whole layout from the view's size, then drawWeekAxis,
 * drawYAxisLabels and drawDataLine paint in that order, sharing one Paint and the computed
 * geometry fields. onTouchEvent reuses xOrigin and xStep from the last draw to turn a tap into a
 * value index for the OnItemClicked listener.
 */
package com.brilaro.fit.ui.widget.view;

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

public class HeartRateWeekModeLineChart extends View {
    private Context context;
    Rect labelBounds;
    private Rect valueBounds;
    Paint paint;
    int lineColor = Color.WHITE;
    /**
     * Field initializers run after the View constructor has set the context, so dpToPx can already
     * read the display density here.
     */
    int strokeWidth = dpToPx(1);
    int gridColor = Color.rgb(229, 229, 229);
    float xStep = 0.0F;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    /**
     * Rebuilt by setGoalValue and setMAXVALUE as the goal number followed by the step string.
     */
    String goalText = "10000步";
    /**
     * XY坐标定义
     * 0 -------->
     * |
     * |
     * |
     * v
     * 0 --------->
     * |
     * |
     * v
     */
    float viewWidth = 0.0f;
    /**
     * Pixel span of the 50 to 120 range, from topEdge down to labelBaseY; onDraw sets it again on
     * every draw.
     */
    float chartHeight = 0.0f;
    //实际数重
    String valueText = "1000";
    // 时间文字
    String timeText = "00:00";
    
    /**
     * minValue and defaultMax bound the plotted range to 70 units, and values outside it are
     * clamped before plotting. maxValue is reset to defaultMax at the start of drawDataLine and
     * also sets the midpoint used by drawValueMarker to place text.
     */
    private int minValue = 50;
    int defaultMax = 120;
    private int maxValue = 120;
    // 左下角第一个数据点的X坐标
    float xOrigin = 0.0f;

    // 保存数据列表
    List<Integer> values = new ArrayList<>();

    // 保存位置信息列表
    List<Integer> xPositions = new ArrayList<>();

    // 保存标签列表
    List<String> labels = new ArrayList<>();

    // week
    List<String> weekDays = new ArrayList<>();

    // 数值文字的X偏移量
    float labelOffsetX = dpToPx(2);
    // 距离顶部距离
    int chartTop;
    // X轴基准坐标
    float baseline = 0.0f;

    // 网格Y轴坐标
    float gridY = 0;
    // 列的宽度
    float columnWidth = 0.0f;

    // 列之间的间距
    float columnGap = dpToPx(10 );

    DisplayMetrics displayMetrics;
    // 文字的Y坐标基准点
    float labelBaseY = 0;

    // 网格最顶部
    float topEdge = 0.0f;

    // 点的上下间隔
    float markerGap = dpToPx(3);
    // 点半径
    float circleRadius = dpToPx(4);

    int selectedIndex = -1;    // 点击选中的索引

    private OnItemClicked itemClickListener;

    public interface OnItemClicked {
        void onItem(int pos);
    }

    public HeartRateWeekModeLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeartRateWeekModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Sets up the shared Paint, loads the two marker bitmaps whose sizes space the value text,
     * measures the sample time string to get a label height, and loads the weekday names starting
     * with Monday. The viewWidth and chartHeight read here are replaced in onDraw, which derives
     * all geometry from the laid-out size.
     */
    private void init() {
        // 使用数据点颜色作为画笔颜色
        paint = new Paint();
        paint.setColor(lineColor);
        // 线宽
        paint.setStrokeWidth(strokeWidth);
        // 圆角笔触
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 抗锯齿
        paint.setAntiAlias(true);
        // 文字大小
        paint.setTextSize(dpToPx(12));

        // 初始化大小
        viewWidth = getWidth();
        chartHeight = getHeight();

        topBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_down);
        // 测量文字长宽
        labelBounds = new Rect();
        // labelBounds.height() reserves the text band above the baseline in onDraw, and its width
        // shifts the Y labels left in drawYAxisLabels.
        paint.getTextBounds(timeText, 0, timeText.length(), labelBounds);

        // 获取窗口管理器
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // drawWeekAxis reads indexes 0 to 6, so the list must hold these seven names in this
        // order; day indexes 0 to 6 in xPositions line up with them.
        weekDays.add(getResources().getString(R.string.mon));
        weekDays.add(getResources().getString(R.string.tue));
        weekDays.add(getResources().getString(R.string.wed));
        weekDays.add(getResources().getString(R.string.thu));
        weekDays.add(getResources().getString(R.string.fri));
        weekDays.add(getResources().getString(R.string.sat));
        weekDays.add(getResources().getString(R.string.sun));

    }

    /**
     * 转化dp到px
     *
     * @param dpValue
     * @return
     */
    private int dpToPx(float dpValue) {
        // Adding or subtracting 0.5 before truncating rounds half away from zero: at density 2.75,
        // 12dp gives 33.5, which becomes 33, and 2dp gives 6.0, which becomes 6.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
    }

    private float positionToX(int position) {
        // Maps a day index to the centre of its column, because xOrigin is the first column's
        // centre and xStep is one column plus one gap. With 700px of content, no padding and a
        // 30px gap, columnWidth is (700 - 180) / 7 ≈ 74.3, so index 2 lands at 37.1 + 2 × 104.3 ≈
        // 245.7. Both inputs come from the last onDraw that had data.
        return xOrigin + (xStep * position);
    }

    /**
     * 绘制每周的坐标轴和星期文字
     *
     * @param canvas
     */

    private void drawWeekAxis(Canvas canvas) {
        Rect bounds = new Rect();
        // Walks left to right from the left padding, drawing each column's tick on gridY and its
        // weekday name centred under it on the baseline. Advancing by columnWidth + columnGap
        // makes seven columns and six gaps fill viewWidth exactly.
        float currentBase = getPaddingLeft();
        for (int i = 0; i < 7; i++) {
            canvas.drawLine(currentBase, gridY,
                    currentBase + columnWidth, gridY, paint);

            // Measured per name because the weekday strings differ in width.
            paint.getTextBounds(weekDays.get(i), 0, weekDays.get(i).length(), bounds);
            float labelLeft = currentBase
                    + (columnWidth - bounds.width()) / 2;
            canvas.drawText(weekDays.get(i), labelLeft, baseline, paint);
            currentBase += columnWidth + columnGap;
        }
    }

    private void drawDataLine(Canvas canvas) {
        // xPositions needs at least as many entries as values, since both lists are read with the
        // same index.
        int pointCount = values.size();
        // Stored here rather than in onDraw, and onTouchEvent reads the value left by the last
        // draw.
        xStep = columnWidth + columnGap;

        // Clamping below uses defaultMax whatever setGoalValue or setMAXVALUE stored.
        maxValue = defaultMax;
        if (pointCount == 1) {
            int save = values.get(0);
            if (save > maxValue) {
                save = maxValue;
            }
            save -= minValue;
            if (save < 0) {
                save = 0;
            }
            float xStart = positionToX(xPositions.get(0));
            // Maps 50..120 onto chartHeight. For example, a value of 85 gives save 35, which is
            // 50% of the 70 range, so y = chartHeight + topEdge - 0.5 * chartHeight.
            float yStart =  chartHeight + topEdge
                    - ((float) save / (defaultMax - minValue)) * chartHeight;
            drawValueMarker(canvas, xStart, yStart, values.get(0));

        } else
            for (int i = 0; i < pointCount - 1; i++) {
                // Each pass draws one segment and the marker at its start, and the last pass also
                // marks its end, so n values give n - 1 segments and n markers. Clamping moves
                // only the point, not the text: 130 is drawn at the top edge but still labelled
                // 130.
                int start = values.get(i);
                int end = values.get(i + 1);
                if (start > maxValue) {
                    start = maxValue;
                }
                start -= minValue;
                if (start < 0) {
                    start = 0;
                }
                if (end > maxValue) {
                    end = maxValue;
                }
                end -= minValue;
                if (end < 0) {
                    end = 0;
                }
                float xStart = positionToX(xPositions.get(i));
                float xEnd = positionToX(xPositions.get(i + 1));
                // Same mapping as the single-point case: because chartHeight + topEdge equals
                // labelBaseY, a clamped 120 lands on topEdge and 50 on labelBaseY.
                float yStart =  chartHeight + topEdge
                        - ((float) start / (defaultMax - minValue)) * chartHeight;
                float yEnd =  chartHeight + topEdge
                        - ((float) end / (float) (defaultMax - minValue)) * chartHeight;
                canvas.drawLine(xStart, yStart, xEnd, yEnd, paint);
                drawValueMarker(canvas, xStart, yStart, values.get(i));

                if (i == (pointCount - 2)) {
                    drawValueMarker(canvas, xEnd, yEnd, values.get(i + 1));
                }
            }
    }


    /**
     * 画 y轴
     * @param canvas
     */
    private void drawYAxisLabels(Canvas canvas) {
        float baseX = getPaddingLeft();
        maxValue = 120;

        int[] yLabels = {50, 60, 70, 80, 90, 100, 110, 120};
        for (int i = 0; i < yLabels.length; ++i) {
            // Uses the literals 50 and 70, which match minValue and the defaultMax - minValue
            // span, so each label sits level with the values drawDataLine plots: 50 at labelBaseY,
            // 85 halfway up, 120 at topEdge.
            float base = labelBaseY -
                    ((float) (yLabels[i] - 50) / 70f) * chartHeight;
            canvas.drawText(String.valueOf(yLabels[i]), baseX-labelBounds.width()/3 , base, paint);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 基准点
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Geometry is stacked upward from the bottom: baseline for the day names, gridY for the
        // column ticks 6dp above the text, labelBaseY 2dp higher as the 50 line, and topEdge 4dp
        // below the top padding as the 120 line. Seven columns share the width left over after six
        // gaps.
        baseline = getHeight() - getPaddingBottom();

        // GridY 是用于绘制文字区域和网格
        gridY = baseline - labelBounds.height() - dpToPx(6);

        // 计算列的宽度
        columnWidth = (viewWidth - columnGap * 6.0F) / 7.0F;

        chartTop = dpToPx(4);

        labelBaseY = gridY - dpToPx(2);

        topEdge = getPaddingTop() + chartTop;

        // 图总高度
        chartHeight = labelBaseY - topEdge;
        // 绘制X轴和网格
        drawWeekAxis(canvas);
        drawYAxisLabels(canvas);

        // The axes and labels are drawn even with no data; only the line and the markers need
        // values.
        if (values == null || values.size() < 1) {
            return;
        }

        // Like xStep, xOrigin is set only when there is data, so touch mapping keeps the geometry
        // of the last draw that had values.
        xOrigin = getPaddingLeft() + (columnWidth / 2);
        paint.setColor(lineColor);
        // FILL makes drawCircle draw solid dots; drawLine is unaffected by the style.
        paint.setStyle(Paint.Style.FILL);
        canvas.save();

        drawDataLine(canvas);
        canvas.restore();
    }

    /**
     * Draws a dot at the point and the raw value as text. The text is centred on x because the
     * bitmap width cancels out: x - w/2 + (w - textWidth)/2 = x - textWidth/2, up to integer
     * rounding. Only the bitmaps' sizes are used here.
     */
    void drawValueMarker(Canvas canvas, float x, float y, int value) {
        valueText = String.valueOf(value);
        // 测量文字长宽
        valueBounds = new Rect();
        canvas.drawCircle(x, y,circleRadius, paint);
        paint.getTextBounds(valueText, 0, valueText.length(), valueBounds);

        labelOffsetX = (topBitmap.getWidth() - valueBounds.width()) / 2;
        // Values at or below the midpoint of minValue and maxValue get their text above the point,
        // and higher values get it below, so the text stays inside the chart.
        if (value <=( (minValue + maxValue) / 2)) {
            float baseY = y - circleRadius - valueBounds.height() + dpToPx(1);
            canvas.drawText(valueText, x - topBitmap.getWidth() / 2 + labelOffsetX, baseY,
                    paint);
        } else {
            // Adding the bottom bitmap's height pushes the text baseline far enough below the
            // point to clear the dot.
            float baseY = y + bottomBitmap.getHeight() - circleRadius + dpToPx(5);
            canvas.drawText(valueText, x - bottomBitmap.getWidth() / 2 + labelOffsetX, baseY,
                    paint);
          }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values == null) {
            return false;
        }
        int pointCount = values.size();
        if (pointCount < 1) {
            return false;
        }

        // Rebuilds each value's x from the last draw's xOrigin and xStep. Y is ignored, so a tap
        // anywhere in a value's vertical strip selects it.
        List<Float> visibleXPos = new ArrayList<>();

        for (int i = 0; i < pointCount; ++i) {
            visibleXPos.add(positionToX(xPositions.get(i)));
        }

        // Handle touch events. (Performs hit detection).
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();
            // Anything from just left of the last point up to one step to its right selects the
            // last point.
            if (touchX >= visibleXPos.get(pointCount - 1) - circleRadius
                    && touchX <= visibleXPos.get(pointCount - 1) + xStep) {
                // Clicked near the last point.
                selectedIndex = pointCount - 1;
                invalidate();
                if (itemClickListener != null) {
                    itemClickListener.onItem(selectedIndex);
                }
            } else {
                // Check list of points to detect whether a point was clicked.
                for (int i = 0; i < (pointCount - 1); ++i) {
                    // Value i owns the span from just left of its own point to just left of the
                    // next point. With points at 37, 141 and 245 and an 11px radius, a tap at 150
                    // falls in [130, 234] and selects index 1, while a tap at 20 selects nothing.
                    if (touchX >= (visibleXPos.get(i) - circleRadius)
                            && touchX <= (visibleXPos.get(i + 1)
                            - circleRadius)) {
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

        // Only ACTION_DOWN is inspected, so selection works whether or not the base class asks for
        // the rest of the gesture.
        return super.onTouchEvent(event);
    }

    public void setOnItemClicked(OnItemClicked clicked) {
        itemClickListener = clicked;
    }

    /**
     * Keeps the caller's lists themselves, not copies, so later changes to them appear at the next
     * draw. The elements are unboxed as int by drawDataLine and onTouchEvent, so the lists must
     * hold Integers.
     */
    public void setDailyList(List potList, List linePosList) {
        values = potList;
        xPositions = linePosList;
        invalidate();
    }

    /**
     * Stores the selection and redraws; unlike a tap, it calls no listener.
     */
    public void setTouchPos(int pos) {
        selectedIndex = pos;
        // labels is never filled here, so the text is taken only when labels holds index pos.
        if (pos >= 0 && pos < labels.size()) valueText = labels.get(pos);
        invalidate();
    }

    public void setPotPosition(List<Integer> xPostion) {
        values = xPostion;
        // With more values than days (a fresh chart has none), the values take one day each from
        // Monday, so every value has a column to be drawn and touched at.
        if (xPostion != null && (xPositions == null || xPositions.size() < xPostion.size())) {
            xPositions = new ArrayList<>();
            for (int i = 0; i < xPostion.size(); i++) xPositions.add(i);
        }
        invalidate();
    }

    /**
     * Stores twice the goal: a goal of 5000 gives maxValue 10000, and goalText becomes 5000
     * followed by the step string.
     */
    public void setGoalValue(int value) {
        goalText = String.valueOf(value + getResources().getString(R.string.step));
        maxValue = value * 2;
    }

    /**
     * Reverses setGoalValue with integer division: a maximum of 10000 gives a goal text of 5000,
     * and 9999 gives 4999.
     */
    public void setMAXVALUE(int value) {
        maxValue = value;
        goalText = String.valueOf(
                maxValue / 2 + getResources().getString(R.string.step));

    }

    public void setWeekDay(String date) {

    }
}
