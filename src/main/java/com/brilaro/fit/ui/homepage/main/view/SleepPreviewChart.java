/*
 * Draws a small sleep summary: three colored strips for deep, light and sober time, laid side by
 * side with widths proportional to each duration, each with a fading gradient filling the space
 * beneath it. setData or setDataList store the three durations and request a redraw. draw then
 * measures the content area, and drawBars paints the segments from left to right.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

import java.util.List;

public class SleepPreviewChart extends View {
    float contentHeight;
    float contentWidth;
    float paddingLeft;

    private Paint barPaint;
    private Paint gradientPaint;

    int soberDuration;
    int lightDuration;
    int deepDuration;

    public SleepPreviewChart(Context context) {
        super(context);
        initPaints();
    }

    public SleepPreviewChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepPreviewChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);


        // Recomputed on every draw, so size changes after layout are picked up.
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        paddingLeft = getPaddingLeft();

        drawBars(canvas);
    }

    // Draws deep, light and sober segments side by side, each a thin bar with a fading gradient below it
    private void drawBars(Canvas canvas) {
        int minheight = 3;
        int gap = DensityUtils.dip2px(getContext(), 1.5f);
        // Two gaps separate the three segments, so their width is taken off the space shared out
        // by duration.
        int sideGap = gap * 2;
        contentWidth-= sideGap;

        int total = deepDuration + lightDuration + soberDuration;
        // With all durations zero nothing is drawn.
        if (total == 0) {
            return;
        }
        barPaint.setColor(getResources().getColor(R.color.sleepdeepcolor));
        int deepHeight = DensityUtils.dip2px(getContext(), minheight);
        RectF deepRectF = new RectF();
        deepRectF.left = paddingLeft;
        deepRectF.top = 0;
        deepRectF.bottom = deepHeight;

        // Worked example, with no left padding: contentWidth 300 and gap 3 leave 294. Durations
        // 60, 120 and 120 give a deep right edge of 58, light from 61 to 178, and sober from 181
        // to 298. Casting to int drops the fractions.
        deepRectF.right = paddingLeft + (int) (deepDuration / (float) total * contentWidth);
        canvas.drawRect(deepRectF, barPaint);


        // The gradient spans from y 0 to contentHeight, going from the first color at the top to
        // the second at the bottom.
        LinearGradient deepGradient = new LinearGradient(0, 0, 0, contentHeight, new int[]{0x44c976f2, 0x11c976f2}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(deepGradient);

        // The same rectangle is reused: its top moves to the strip's bottom, so the gradient fills
        // from just under the strip to the bottom of the content area.
        deepRectF.top = deepRectF.bottom;
        deepRectF.bottom = contentHeight;

        canvas.drawRect(deepRectF, gradientPaint);

        barPaint.setColor(getResources().getColor(R.color.sleeplightcolor));
        int lightHeight = DensityUtils.dip2px(getContext(), minheight);
        RectF lightRectF = new RectF();
        // Each later segment starts one gap after the previous segment's right edge.
        lightRectF.left =deepRectF.right + gap;
        lightRectF.top = 0;
        lightRectF.bottom = lightHeight;
        lightRectF.right = lightRectF.left+ (int) (lightDuration / (float) total * contentWidth);
        canvas.drawRect(lightRectF, barPaint);




        LinearGradient lightGradient = new LinearGradient(0, 0, 0, contentHeight, new int[]{0x44919dff, 0x11919dff}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(lightGradient);


        lightRectF.top = lightRectF.bottom;
        lightRectF.bottom = contentHeight;

        canvas.drawRect(lightRectF, gradientPaint);

        barPaint.setColor(getResources().getColor(R.color.sleepsobercolor));
        int soberHeight = DensityUtils.dip2px(getContext(), minheight);
        RectF soberRectF = new RectF();
        soberRectF.left =lightRectF.right + gap;
        soberRectF.top = 0;
        soberRectF.bottom = soberHeight;
        soberRectF.right = soberRectF.left+ (int) (soberDuration / (float) total * contentWidth);
        canvas.drawRect(soberRectF, barPaint);

        LinearGradient soberGradient = new LinearGradient(0, 0, 0, contentHeight, new int[]{0x4440e6d0, 0x1140e6d0}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        gradientPaint.setShader(soberGradient);


        soberRectF.top = soberRectF.bottom;
        soberRectF.bottom = contentHeight;

        canvas.drawRect(soberRectF, gradientPaint);
    }


    /**
     * Durations are only relative, because each segment's share is its value divided by the sum.
     */
    public void setData(int deep, int light, int sober) {
        deepDuration = deep;
        lightDuration = light;
        soberDuration = sober;
        invalidate();
    }

    /**
     * The list must hold at least three values, read in the order deep, light, sober.
     */
    public void setDataList(List<Integer> durationList) {
        deepDuration = durationList.get(0);
        lightDuration = durationList.get(1);
        soberDuration = durationList.get(2);
        invalidate();
    }

}
