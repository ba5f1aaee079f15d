/*
 * Builds its content in code in onCreate: a rounded, translucent dark panel with a spinner and a
 * white tip text under it. The constructor's tip is kept in a field, so setTextTip works both
 * before and after the views exist.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Small loading dialog: a spinner with a tip text under it. setTextTip changes the text while it
 * is shown.
 */
public class LoadDataDialog extends Dialog {

    /**
     * Null until onCreate has built the views.
     */
    private TextView txtTip;
    /**
     * The last requested tip. onCreate reads it, so a tip set before the dialog is shown is not
     * lost.
     */
    private String tip;

    public LoadDataDialog(Context context, String tip) {
        super(context, R.style.myDialog);
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DensityUtils.dip2px(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(DensityUtils.dip2px(context, 120));
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the black panel about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dip2px(context, 8));
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        // The spinner has a fixed square size on both axes, independent of the tip's width.
        content.addView(progressBar, new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40)));

        txtTip = new TextView(context);
        txtTip.setTextColor(0xFFFFFFFF);
        txtTip.setTextSize(14);
        txtTip.setGravity(Gravity.CENTER);
        txtTip.setText(tip);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DensityUtils.dip2px(context, 10);
        content.addView(txtTip, tipParams);

        setContentView(content);
    }

    public void setTextTip(String tip) {
        this.tip = tip;
        // Before onCreate only the field changes, and the TextView picks up that value when it is
        // built.
        if (txtTip != null) {
            txtTip.setText(tip);
        }
    }
}
