/*
 * Draws a seven-column weekly sleep chart in which each supplied day is a narrow stacked bar of
 * deep, light and awake segments, topped by an hours label. setDailyList stores five parallel
 * lists, one of weekday indexes and four of minute values, and grows the shared scale maximum,
 * maxMinutes, to fit the data before requesting a redraw. onDraw rebuilds the layout from the
 * current size and padding on each frame and always draws the week labels; drawSleepBars runs only
 * when the awake list is non-empty. Bar heights are each segment's cumulative minutes divided by
 * maxMinutes, clamped to the plot height.
 */
package com.brilaro.fit.ui.widget.view;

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

import com.brilaro.fit.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailWeekSleepChart extends View {

  Paint mainPaint,
      //坐标轴画笔
      axisPaint,
      labelPaint;
  Path sleepPath;

  //测量文字
  Rect numberBounds;
  //屏幕尺寸相关
  DisplayMetrics displayMetrics;
  /**
   * Measured in initPaints from maxLabel "0" at the 12dp text size; its width offsets every column
   * from the left padding.
   */
  private Rect labelBounds;


  /**
   * 线条的主题色
   */
  int primaryColor = 0xFF1B6768;
  /**
   * 柱形图默认颜色
   */
  int barBaseColor = 0xFF89FDEA;
  /**
   * 线条宽度
   */
  int strokeWidth = dpToPx(1);
  /**
   * 图表的每列的宽度
   */
  float columnStep = 0.0f;
  /**
   * 图表内容的总大小
   */
  float contentWidth = 0.0f;

  /**
   * 图表高度
   */
  float plotHeight = 0.0f;

  /**
   * 样例文字，用于测量文字大小
   */
  final String sampleText = "00:00";
  /**
   * 图表使用的最大值
   */
  private int maxMinutes = 600;
  /**
   * Left edge of column 0; onDraw sets it before drawSleepBars calls getColumnX.
   */
  float originX = 0.0f;
  private Context context;
  List<Integer> awakeMinutes = new ArrayList<>();  //图表上显示的数据点
  List<Integer> deepMinutes = new ArrayList<>();  //图表上显示的数据点
  List<Integer> lightMinutes = new ArrayList<>();  //图表上显示的数据点
  List<Integer> extraMinutes = new ArrayList<>();  //图表上显示的数据点
  /**
   * Parallel to the four minute lists: entry k of each list belongs to weekday dayIndexes[k],
   * where 0 is the first column.
   */
  List<Integer> dayIndexes = new ArrayList<>();  //数据点对应的星期序号
  /**
   * 周一至周天
   */
  List<String> weekLabels = new ArrayList<>();

  /**
   * 坐标线的线条宽度，该宽度是真实的宽度
   */
  float axisStrokeWidth = dpToPx(1);
  /**
   * Y轴中点刻度文字
   */
  String maxLabel = "0";
  private float cornerPad = dpToPx(4);

  /**
   * 清醒颜色
   */
  int awakeColor = 0xFFEBE8E8;
  /**
   * 深睡颜色
   */
  int deepColor = 0xFF5DC8AB;

  /**
   * 浅睡颜色
   */
  int lightColor = 0xFF3992E8;
  float barSpacing = dpToPx(8);
  /**
   * 星期标签的颜色
   */
  int labelColor = 0xFF6D6D6D;
  //下面字体底部Y，Y轴底部也就是X轴Y
  float bottomY = 0, xAxisY = 0;

  float barWidth = 0;
  /**
   * A fixed gap between columns; it is not read from layout attributes, unlike the heart-rate
   * chart.
   */
  float columnGap = dpToPx(30);
  //坐标底部
  float plotBottom = 0,
      //图表顶部
      plotTop = 0;
  PathEffect dashEffect;
  //圆角
  float cornerRadius = dpToPx(15);
  /**
   * Locale.ENGLISH keeps '.' as the decimal separator in the hours label whatever the device
   * locale is.
   */
  DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
  int selectedIndex = -1;

  // 通过代码创建 View 使用
  public DetailWeekSleepChart(Context context) {
    super(context);
    this.context = context;
    initPaints();
  }

  // 通过 XML 加载 View 使用时
  public DetailWeekSleepChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initPaints();
  }

  private void initPaints() {
    mainPaint = new Paint();
    mainPaint.setColor(primaryColor);
    mainPaint.setStrokeWidth(strokeWidth);
    mainPaint.setStrokeJoin(Paint.Join.ROUND);
    mainPaint.setAntiAlias(true);
    mainPaint.setTextSize(dpToPx(12));
    // Size is 0 before layout; onDraw recomputes both values from the real size.
    contentWidth = getWidth();
    plotHeight = getHeight();
    // Resource colours replace the field defaults for the three sleep stages.
    awakeColor = getContext().getResources().getColor(R.color.sleepsobercolor);
    deepColor = getContext().getResources().getColor(R.color.sleepdeepcolor);
    lightColor = getContext().getResources().getColor(R.color.sleeplightcolor);
    numberBounds = new Rect();
    mainPaint.getTextBounds(sampleText, 0,
        sampleText.length(), numberBounds);
    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    displayMetrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(displayMetrics);
    weekLabels.add(getResources().getString(R.string.mon));
    weekLabels.add(getResources().getString(R.string.tue));
    weekLabels.add(getResources().getString(R.string.wed));
    weekLabels.add(getResources().getString(R.string.thu));
    weekLabels.add(getResources().getString(R.string.fri));
    weekLabels.add(getResources().getString(R.string.sat));
    weekLabels.add(getResources().getString(R.string.sun));

    axisPaint = new Paint();
    axisPaint.setColor(primaryColor);
    axisPaint.setAntiAlias(true);
    axisPaint.setStyle(Paint.Style.STROKE);
    labelBounds = new Rect();
    mainPaint.getTextBounds(maxLabel, 0, maxLabel.length(), labelBounds);
    labelPaint = new Paint();
    labelPaint.setColor(primaryColor);
    labelPaint.setAntiAlias(true);
    labelPaint.setStyle(Paint.Style.STROKE);
    labelPaint.setTextSize(dpToPx(6));
    dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);

    sleepPath = new Path();
    axisPaint.setStrokeWidth(axisStrokeWidth);

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    mainPaint.setColor(primaryColor);
    contentWidth = getWidth() - getPaddingLeft() - getPaddingRight() - labelBounds.width();
    bottomY = getHeight() - getPaddingBottom();
    xAxisY = getHeight() - getPaddingBottom() - numberBounds.height() - dpToPx(6);
    // Seven bar columns share the width left after six gaps of columnGap; the stacked bars are
    // then drawn 10dp wide inside each column.
    barWidth = (contentWidth - 6 * columnGap) / 7;
    plotBottom = xAxisY - dpToPx(2);
    plotTop = getPaddingTop();
    plotHeight = plotBottom - plotTop;

    drawWeekLabels(canvas);

    mainPaint.setColor(barBaseColor);

    originX = getPaddingLeft() + labelBounds.width();

    // An empty or null awake list still leaves the week labels drawn, but shows no bars.
    if (awakeMinutes == null || awakeMinutes.size() < 1) {
      return;
    }

    drawSleepBars(canvas);
  }

  /**
   * 绘制周标识
   *
   * @param canvas 画布
   */
  private void drawWeekLabels(Canvas canvas) {
    mainPaint.setColor(labelColor);
    mainPaint.setTextSize(dpToPx(12));
    Rect textRect = new Rect();
    float labelX = getPaddingLeft() + labelBounds.width();
    for (int i = 0; i < 7; i++) {
      mainPaint.getTextBounds(weekLabels.get(i), 0, weekLabels.get(i).length(), textRect);
      canvas.drawText(weekLabels.get(i),
          labelX + (barWidth - textRect.width()) / 2.0f, bottomY, mainPaint);
      labelX += barWidth + columnGap;
    }

  }

  /**
   * 绘制睡眠条数据
   *
   * @param canvas 画布
   */
  private void drawSleepBars(Canvas canvas) {
    // The count comes from awakeMinutes, so deepMinutes, lightMinutes, extraMinutes and dayIndexes
    // must each hold at least as many entries.
    int lineCount = awakeMinutes.size();
    columnStep = barWidth + columnGap;
    mainPaint.setColor(barBaseColor);
    for (int i = 0; i < lineCount; i++) {
      int deepValue = deepMinutes.get(i);
      int lightValue = lightMinutes.get(i);
      int awakeValue = extraMinutes.get(i);
      // With awake 450 and extra 30, extraValue is 480 and awakeValue is 30; extraValue then sets
      // the top of the whole stack.
      int extraValue = awakeMinutes.get(i) + extraMinutes.get(i);
      if (extraValue > maxMinutes) {
        extraValue = maxMinutes;
      }
      if (deepValue > maxMinutes) {
        deepValue = maxMinutes;
      }
      float x = getColumnX(dayIndexes.get(i));
      float topY = 0;
      //绘制深睡阶段
      topY = getPaddingTop() + plotHeight - ((float) deepValue / maxMinutes) * plotHeight;
      float end = x + barWidth;
      float avg = (x + end) / 2;
      // The 10dp bar is centred in its column: with x = 100, barWidth 64 and 10dp = 26px, the
      // centre is 132, so left is 119 and right is 145.
      float left = avg - dpToPx(10) / 2;
      float right = left + dpToPx(10);
      RectF rect = new RectF(left, topY, right, plotBottom);
      mainPaint.setColor(deepColor);
      canvas.drawRect(rect, mainPaint);
      //绘制浅睡阶段
      int end_light = lightValue + deepValue;
      if (end_light > maxMinutes) {
        end_light = maxMinutes;
      }

      // The light segment runs from the top of the deep segment up to deep + light, capped at
      // maxMinutes.
      float y_light = getPaddingTop() + plotHeight - ((float) end_light / maxMinutes) * plotHeight;
      rect.set(left, y_light, right, topY);

      mainPaint.setColor(lightColor);
      canvas.drawRect(rect, mainPaint);

      //绘制清醒阶段
      float y_awake = getPaddingTop() + plotHeight - ((float) extraValue / maxMinutes) * plotHeight;
      rect.set(left, y_awake, right, y_light);
      mainPaint.setColor(awakeColor);
      Path path = new Path();
      // The radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left corners,
      // so only the top of the stack is rounded, by 30px.
      float[] radii = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
      path.addRoundRect(rect, radii, Path.Direction.CW);
      canvas.drawPath(path, mainPaint);

      // The paint keeps this 10dp size afterwards; drawWeekLabels sets 12dp again on each frame.
      mainPaint.setTextSize(dpToPx(10));
      mainPaint.setColor(labelColor);
      // Using the values above, (480 - 30) / 60 = 7.5 formats as "7.5h"; clamping extraValue to
      // maxMinutes also lowers this figure.
      String time = decimalFormat.format(((float) extraValue - awakeValue) / 60) + "h";
      Rect textRect = new Rect();
      mainPaint.getTextBounds(time, 0, time.length(), textRect);
      // This is the same y as the top of the awake segment, so the label sits 2dp above the top of
      // the bar.
      float timeY =
              getPaddingTop() + plotHeight - ((float) extraValue / maxMinutes) * plotHeight;
      canvas.drawText(time, (left + right) / 2.0f - textRect.width() / 2, timeY - dpToPx(2),
          mainPaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      event.getX();
      event.getY();
    }
    return super.onTouchEvent(event);
  }

  /**
   * dp转px
   */
  private int dpToPx(float dpValue) {
    final float scale = getContext().getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
  }

  /**
   * 获取x轴坐标
   */
  private float getColumnX(int index) {
    // columnStep is set at the start of drawSleepBars, before any call to this method.
    return originX + columnStep * index;
  }

  /**
   * 设置图表的日数据
   *
   * @param dayList 图表的日数据
   */
  public void setDailyList(List dayList, List awakeList, List deepList, List lightList, List extraList) {
    this.dayIndexes = dayList;
    this.awakeMinutes = awakeList;
    this.deepMinutes = deepList;
    this.lightMinutes = lightList;
    this.extraMinutes = extraList;
    //找到最大值的索引
    int maxIndex = -1;
    if (awakeList != null) {
      int maxVal = 0;
      int index = 0;
      for (Integer integer : (List<Integer>) awakeList) {
        int total = integer + ((Integer) extraList.get(index));
        // Any day whose awake + extra total exceeds the current maximum raises it: totals 440 and
        // 530 leave a starting maximum of 600 unchanged.
        if (total > maxMinutes) {
          maxMinutes = total;
        }
        if (integer > maxVal) {
          maxVal = integer;
          maxIndex = index;
        }
        index++;
      }
    }
    //取出对应索引的睡眠数据，然后计算出最大值
    if (maxIndex >= 0) {
      int deep = ((Integer) deepList.get(maxIndex)) + ((Integer) lightList.get(maxIndex)) +
          ((Integer) extraList.get(maxIndex));
      if (deep > maxMinutes) {
        maxMinutes = deep;
      }
    }

    invalidate();
  }

  /**
   * 设置图表的最大值
   *
   * @param max 要设置的最大值
   */
  public void setMAXVALUE(int max) {
    this.maxMinutes = max;
    // The label is half the maximum, using integer division, so 600 gives "300"; labelBounds is
    // not re-measured and no redraw is requested.
    maxLabel = String.valueOf("" + maxMinutes / 2);
  }
}
