/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text.
 * Releasing a tap on that icon notifies an optional listener and then empties the field. The view
 * registers its own focus and text-change callbacks during construction, and both drive the icon
 * through setClearIconVisible. That method swaps only the right compound drawable slot and keeps
 * the other three. A static helper also builds a horizontal shake animation.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.brilaro.fit.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;

    private ClearEditText.IClearListener clearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Index 2 of getCompoundDrawables is the right slot, so a drawable set there in XML is
        // reused as the clear icon; otherwise the search_clear resource is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.search_clear);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set once here to the
        // intrinsic size, or the icon would draw with empty bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 晃动动画
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts){
        // The view moves 0 to 10 pixels along x, and the CycleInterpolator repeats that swing
        // counts times within the 1000 ms; for example, counts 5 gives five back-and-forth shakes
        // in one second.
        Animation animation = new TranslateAnimation(0,10,0,0);
        animation.setInterpolator(new CycleInterpolator(counts));
        animation.setDuration(1000);
        return animation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check reads the live right slot rather than clearDrawable, so taps in that area do
        // nothing while the icon is hidden.
        if (getCompoundDrawables()[2] != null) {

            // Only ACTION_UP is tested, so the release position alone decides. The hit band is the
            // icon width plus 15 px on each side, measured from the right padding edge; for
            // example, width 300, paddingRight 10 and icon 40 accept x from 235 to 305.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP && (event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) - 15) && (event.getX() < ((getWidth() - getPaddingRight()) + 15));

            if (touchable) {
                if(clearListener != null){
                    // The listener runs before the text is cleared, so getText still returns the
                    // old content at that point.
                    clearListener.doClear();
                }
                // Setting empty text triggers onTextChanged with length 0, which hides the icon
                // again.
                setText("");
            }
        }

        // The event always reaches the superclass, so cursor and focus handling still happen for
        // taps on the icon.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                             getCompoundDrawables()[1],
                             right,
                             getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon appears whenever the text is non-empty, whatever the focus state, for example
        // after setText on an unfocused field.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setClearlistener(IClearListener clearlistener) {
        clearListener = clearlistener;
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    public interface IClearListener{
        void doClear();
    }

}
