/*
 * Builds the whole popup in its constructor: a white rounded panel with a success title and a tip
 * chosen by type. The width is taken from the parent at construction time, so the parent should
 * already be laid out. Construction does not show the popup; the caller must still display it, for
 * example with showAtLocation.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Popup shown over the step or sleep page after a successful daily check-in, with a tip for that
 * page. It closes on a tap, inside or outside.
 */
public class QiandaoPopupWindow extends PopupWindow {

    public enum QianDaoType {
        STEP,
        SLEEP
    }

    public QiandaoPopupWindow(Activity activity, View parent, QianDaoType type) {
        super(activity);
        Context context = activity;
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
        txtTitle.setText(R.string.qiandaoSuccess);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(context.getResources().getColor(R.color.themeColor));
        txtTitle.setGravity(Gravity.CENTER);
        content.addView(txtTitle);

        TextView txtTip = new TextView(context);
        // Any type other than SLEEP, including STEP, gets the step tip.
        txtTip.setText(type == QianDaoType.SLEEP ? R.string.qiandaoSleepTip : R.string.qiandaoStepTip);
        txtTip.setTextSize(14);
        txtTip.setTextColor(0xFF929292);
        txtTip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DensityUtils.dip2px(context, 10);
        content.addView(txtTip, tipParams);
        // A tap on the panel closes the popup.
        content.setOnClickListener(v -> dismiss());

        setContentView(content);
        // A 1080 px wide parent gives an 864 px wide popup. Before layout getWidth is 0, and the
        // popup wraps its content instead.
        setWidth(parent.getWidth() > 0 ? parent.getWidth() * 4 / 5 : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background lets the panel's own rounded corners show. Together with
        // outside-touchable and focusable, a touch outside dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
