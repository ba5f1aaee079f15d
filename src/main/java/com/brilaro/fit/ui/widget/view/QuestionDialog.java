/*
 * Builds its content in code in onCreate: a white rounded panel with a fixed title, the
 * constructor's question text, and an OK button that dismisses the dialog. The content width is
 * set from the display, so long questions wrap rather than widen the dialog.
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
 * Tip dialog with a question or advice for the user (e.g. to restart Bluetooth) and an OK button
 * that closes it.
 */
public class QuestionDialog extends Dialog {

    /**
     * Set once at construction and shown as given.
     */
    private final String question;

    public QuestionDialog(Context context, String question) {
        super(context, R.style.myDialog);
        this.question = question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DensityUtils.dip2px(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is smaller than the other sides because the OK button carries its own
        // vertical padding.
        content.setPadding(padding, padding, padding, DensityUtils.dip2px(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(DensityUtils.dip2px(context, 10));
        content.setBackground(background);

        TextView txtTitle = new TextView(context);
        txtTitle.setText(R.string.tips);
        txtTitle.setTextSize(17);
        txtTitle.setTextColor(0xFF434343);
        txtTitle.setGravity(Gravity.CENTER);
        content.addView(txtTitle);

        TextView txtQuestion = new TextView(context);
        txtQuestion.setText(question);
        txtQuestion.setTextSize(15);
        txtQuestion.setTextColor(0xFF929292);
        // Matches the panel width, so the question wraps inside it.
        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        questionParams.topMargin = DensityUtils.dip2px(context, 12);
        content.addView(txtQuestion, questionParams);

        TextView txtSure = new TextView(context);
        txtSure.setText(R.string.sure);
        txtSure.setTextSize(16);
        txtSure.setTextColor(context.getResources().getColor(R.color.themeColor));
        txtSure.setGravity(Gravity.CENTER);
        // Half the panel padding above and below enlarges the button's tap area.
        txtSure.setPadding(0, padding / 2, 0, padding / 2);
        // OK only dismisses and reports nothing else, so a caller that must react uses the
        // dialog's dismiss listener.
        txtSure.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams sureParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sureParams.topMargin = DensityUtils.dip2px(context, 12);
        content.addView(txtSure, sureParams);

        // The width comes from the display, not a parent: a 1080 px wide screen gives 864 px of
        // content. The height wraps the content.
        setContentView(content, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
