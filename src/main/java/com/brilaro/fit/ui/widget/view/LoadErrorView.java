/*
 * Shows an inflated error panel inside a RelativeLayout and lets the caller attach a reload action
 * to its txtReLoad text view, which ButterKnife binds to tvTitle while the view is being built.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

public class LoadErrorView extends RelativeLayout {


    @BindView(R.id.txtReLoad)
    TextView tvTitle;

    public LoadErrorView(Context context) {

        this(context, null);
    }

    public LoadErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }


    /**
     * Inflating with this view as root attaches the layout and returns this view, so ButterKnife
     * binds LoadErrorView's fields against its own children; rlparent is made clickable so touches
     * on the panel are consumed instead of reaching views behind it.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.neterror_tip, this);
        ButterKnife.bind(view);
        view.findViewById(R.id.rlparent).setClickable(true);
    }


    /**
     * Only the reload text gets the listener; tvTitle is filled during construction, so this can
     * be called any time after that.
     */
    public void setOnReLoadView(OnClickListener listener) {
        tvTitle.setOnClickListener(listener);

    }


}
