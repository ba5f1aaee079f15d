/*
 * Panel that hosts lock_layout and slides down out of view when the user swipes down on it,
 * reporting the end of that slide to an ISmoothEvent listener. show slides it back to its resting
 * position, whether called directly or triggered by any message sent to handler. Both slides
 * animate translationY from its current value over 500 ms.
 */
package com.brilaro.fit.ui.widget.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

public class PagerLayout extends LinearLayout {
    Context context;
    float downY;
    ISmoothEvent smoothListener;
    public PagerLayout(Context context) {
        this(context, null);
    }

    /**
     * Any message, whatever its what code, brings the panel back.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            show();
        }
    };

    public PagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating against this without attaching keeps the layout root's XML layout parameters
        // when it is added.
        View view = inflater.inflate(R.layout.lock_layout, this, false);
        addView(view);
    }

    public void hide() {
        slideOut();
    }

    private void slideIn() {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        translationY.setDuration(500);
        translationY.start();
    }

    private void slideOut() {
        // The target is the view height plus 40 dp, e.g. 600 px plus 120 px at density 3, which
        // moves the panel past its own bottom edge.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getHeight() + DensityUtils.dip2px(getContext(), 40));
        translationY.setDuration(500);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (smoothListener != null) {
                    smoothListener.smoothEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationY.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true claims the gesture, so the matching ACTION_UP is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                float upY = event.getY();
                // Y grows downward, so this is a downward drag of more than 80 pixels, e.g. down
                // at 100 and up at 200.
                if (upY-downY>80){
                    hide();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void show() {
        slideIn();
    }

    public void setSmoothEvent(ISmoothEvent smoothListener) {
        this.smoothListener = smoothListener;
    }

    public interface ISmoothEvent {
        void smoothEnd();
    }
}
