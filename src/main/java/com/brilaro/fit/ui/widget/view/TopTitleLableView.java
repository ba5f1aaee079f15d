/*
 * Builds a title bar in code as a RelativeLayout holding three TextViews: a back label with a
 * tinted arrow on the left, a centred 18sp title, and a finish label on the right that starts
 * hidden. The constructor builds the children first and only then reads android:text, because the
 * title view must exist to receive it. A back click goes to the OnBackListener if one is set,
 * otherwise to the hosting Activity's finish. A finish click reaches only the OnFinishListener.
 * Setters change listeners, title text and the finish label's visibility at any time after
 * construction.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Page title bar (at least 48dp high): a back button on the left, the title (android:text in the layout, or
 * setLabelTitleValue) in the middle and an optional "Finish" button on the right. Back calls the
 * OnBackListener, or finishes the activity when none is set.
 */
public class TopTitleLableView extends RelativeLayout {

    public interface OnBackListener {
        void onClick();
    }

    public interface OnFinishListener {
        void onFinishClick();
    }

    private TextView backView;
    private TextView titleView;
    private TextView finishView;
    private OnBackListener onBackListener;
    private OnFinishListener onFinishListener;

    public TopTitleLableView(Context context) {
        this(context, null);
    }

    public TopTitleLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTitleLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        if (attrs != null) {
            // The array asks for a single attribute, so index 0 is android:text. The TypedArray is
            // recycled after reading, and when the attribute is absent the title stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            if (title != null) {
                titleView.setText(title);
            }
            a.recycle();
        }
    }

    private void initView(Context context) {
        int padding = DensityUtils.dip2px(context, 15);
        setMinimumHeight(DensityUtils.dip2px(context, 48));

        backView = new TextView(context);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        // The arrow is tinted to match the label's text colour; a null drawable leaves the label
        // with no icon.
        Drawable back = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            back.setTint(0xFF434343);
        }
        backView.setCompoundDrawablesWithIntrinsicBounds(back, null, null, null);
        backView.setText(R.string.back);
        backView.setTextColor(0xFF434343);
        backView.setOnClickListener(this::onBackClick);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF434343);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        finishView = new TextView(context);
        finishView.setText(R.string.finish);
        finishView.setTextSize(16);
        finishView.setTextColor(context.getResources().getColor(R.color.themeColor));
        finishView.setGravity(Gravity.CENTER_VERTICAL);
        finishView.setPadding(padding, 0, padding, 0);
        // GONE rather than INVISIBLE, so the label takes no space until setIsFinishVisiable(true).
        finishView.setVisibility(GONE);
        finishView.setOnClickListener(v -> {
            if (onFinishListener != null) {
                onFinishListener.onFinishClick();
            }
        });
        LayoutParams finishParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        finishParams.addRule(ALIGN_PARENT_RIGHT);
        finishParams.addRule(CENTER_VERTICAL);
        addView(finishView, finishParams);
    }

    private void onBackClick(View v) {
        // A set listener replaces the default behaviour completely, so it must close the screen
        // itself if that is wanted.
        if (onBackListener != null) {
            onBackListener.onClick();
            return;
        }
        Context context = getContext();
        // The view's context can be a wrapper, such as a theme wrapper, around the Activity. The
        // chain of base contexts is therefore walked until an Activity is found; if none is found,
        // the click does nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public TextView getBackView() {
        return backView;
    }

    /**
     * The bar itself, whose layout params set its height.
     */
    public RelativeLayout getTitleRl() {
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLabelTitleValue(String title) {
        titleView.setText(title);
    }

    public void setIsFinishVisiable(boolean visible) {
        finishView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
