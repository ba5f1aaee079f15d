/*
 * Builds its content in code in onCreate: a white rounded panel with a title in the theme colour
 * and a grey tip below it. A tap on the panel or outside it dismisses the dialog.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Dialog shown after a successful daily check-in from the step page. Tapping it closes it.
 */
public class QiandaoDialog extends Dialog {

    /**
     * Kind of check-in; STEP is its only value.
     */
    public enum QianDaoType {
        STEP
    }

    public QiandaoDialog(Context context, QianDaoType type) {
        super(context, R.style.myDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DensityUtils.dip2px(context, 24);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(DensityUtils.dip2px(context, 10));
        content.setBackground(background);

        TextView txtTitle = new TextView(context);
        // Title and tip are fixed string resources, so every instance shows the same text.
        txtTitle.setText(R.string.qiandaoSuccess);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(context.getResources().getColor(R.color.themeColor));
        txtTitle.setGravity(Gravity.CENTER);
        content.addView(txtTitle);

        TextView txtTip = new TextView(context);
        txtTip.setText(R.string.qiandaoStepTip);
        txtTip.setTextSize(14);
        txtTip.setTextColor(0xFF929292);
        txtTip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DensityUtils.dip2px(context, 10);
        content.addView(txtTip, tipParams);

        // Any tap on the panel dismisses it, in addition to the outside taps enabled below.
        content.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        // Dialog calls onCreate once per instance, so these views are built a single time even if
        // the dialog is shown again.
        setContentView(content);
    }
}
