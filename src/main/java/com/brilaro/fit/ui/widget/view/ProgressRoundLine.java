/*
 * Draws a horizontal progress bar as a rounded track with a fill whose width is progress /
 * maxProgress of the view width, limited to the track and clipped to its outline. setProgress
 * stores a value and redraws; setCurrentProgress animates the "progress" property through
 * setProgress from the last animated target. When inflated from XML, both colours come from
 * indexes 0 and 1 of the HeartProgressBar styleable.
 */
package com.brilaro.fit.ui.widget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brilaro.fit.R;

public class ProgressRoundLine extends View
{
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private ObjectAnimator progressAnimator;
    float viewHeight, viewWidth;
    /**
     * Start value for the next animation; only setCurrentProgress updates it, so plain setProgress
     * calls do not move it.
     */
    int lastProgress;
    int progress = 0;
    private  int maxProgress = 100;
    int progressColor = 0xFFFEDBDC;
    int backgroundColor = 0xFFFB494F;

    public ProgressRoundLine( Context context)
    {
        super(context);
        initPaints();
    }

    void initPaints()
    {

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(2);
        backgroundPaint.setAntiAlias(true);


        foregroundPaint = new Paint();
        foregroundPaint.setStrokeWidth(2);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw( Canvas canvas)
    {
        super.draw(canvas);

        // 记录当前宽高
        int width = getWidth();
        int height = getHeight();
        this.viewWidth = width;
        this.viewHeight = height;

        // progressColor paints the track and backgroundColor the fill, so the XML values land in
        // that order.
        backgroundPaint.setColor(progressColor);
        foregroundPaint.setColor(backgroundColor);
        // 绘制背景轨道 (圆角矩形)
        int cornerRadius = dpToPx(getContext(), 6);
        RectF backgroundRect = new RectF();
        backgroundRect.left = 0;
        backgroundRect.top = 0;
        backgroundRect.bottom = getHeight();
        backgroundRect.right = getWidth() ;
        float[] trackRadii = new float[] { cornerRadius, cornerRadius,
             cornerRadius,  cornerRadius,
            cornerRadius,  cornerRadius,
            cornerRadius,  cornerRadius, };
        Path trackPath = new Path();
        trackPath.addRoundRect(backgroundRect,trackRadii, Path.Direction.CW);
        canvas.drawPath(trackPath, backgroundPaint);

        // 绘制进度条
        RectF progressRect = new RectF();
        progressRect.left = 0;
        progressRect.top = 0;
        progressRect.bottom = getHeight();

        // 计算进度对应的右边界
        float progressWidth = (float)progress / (float)maxProgress;

        progressRect.right = progressWidth * viewWidth;
        // The fill is limited to the track width and clipped to the track's rounded outline.
        if (progressRect.right > viewWidth) {
            progressRect.right = viewWidth;
        }

        // Only the two left corners are rounded; the right edge stays square, and the track clip
        // rounds it once the fill reaches full width.
        float[] fillRadii = new float[] { cornerRadius, cornerRadius, 0, 0,
                0, 0, cornerRadius, cornerRadius, };
        Path fillPath = new Path();
        fillPath.addRoundRect(progressRect, fillRadii, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(trackPath);
        canvas.drawPath(fillPath, foregroundPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * ObjectAnimator finds this setter through the property name "progress", so renaming it breaks
     * the animation.
     */
    public void setProgress(final  int progress) {
        this.progress = progress;
        invalidate(); // 调用 invalidate() 会触发 draw() 方法调用, 从而显示最新的进度
    }


    /**
     * 动画控制进度
     * @param   currentProgress
     */
    public void setCurrentProgress( int  currentProgress)
    {
        // The value jumps to the target first; the animator then runs it from lastProgress back up
        // or down to the target.
        this.progress = currentProgress;
        invalidate(); // 调用 invalidate() 会触发 draw() 方法调用, 从而显示最新的进度

        // A running animation is cancelled, and a new one starts toward the new value.
        if (progressAnimator != null && progressAnimator.isRunning())
        {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofInt(this, "progress", lastProgress, currentProgress);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // 500 ms at constant speed.
        progressAnimator.setDuration(500);
        progressAnimator.start();
        lastProgress = currentProgress;
    }

    /**
     dp 转 px
     */
    private static  int dpToPx( Context context, float dp) {
        // Adds 0.5 before truncating, which rounds only positive dp values to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public ProgressRoundLine( Context context,  AttributeSet attrs)
    {
        super(context, attrs);

        // 获取xml布局中自定义属性值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartProgressBar);
        // Attribute indexes 0 and 1 follow the HeartProgressBar declaration; missing values fall
        // back to the given colours.
        progressColor = a.getColor(0, 0xFFFF0000);
        backgroundColor = a.getColor(1, 0xFF00FF00);
        a.recycle(); // 别忘记recycle()

        initPaints();
    }
    /**
     * Takes effect on the redraw it requests; a value of zero leaves the fill width undefined.
     */
    public void setMAXVALUE(int MAXVALUE){
        this.maxProgress=MAXVALUE;
        invalidate();
    }
}
