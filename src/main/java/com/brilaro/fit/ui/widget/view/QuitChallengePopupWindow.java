/*
 * Builds a confirmation popup in its constructor: a white rounded panel with the challenge name as
 * title, a fixed tip, and Cancel and OK buttons sharing one row. challengeName turns the type
 * number into a string resource, and button creates each text button. OK dismisses and then calls
 * the listener; Cancel only dismisses. The width comes from the display, and the caller must still
 * show the popup.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Asks whether to leave the challenge of the given type (1 to 5, as in the challenge list).
 * "OK" closes the popup and calls the listener; "Cancel" only closes it.
 */
public class QuitChallengePopupWindow extends PopupWindow {

    /**
     * Called by the OK button only, after the popup has been dismissed.
     */
    public interface OnQuitListener {
        void onQuit();
    }

    public QuitChallengePopupWindow(Activity activity, int challengeType, OnQuitListener listener) {
        super(activity);
        Context context = activity;
        int padding = DensityUtils.dip2px(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, DensityUtils.dip2px(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(DensityUtils.dip2px(context, 10));
        content.setBackground(background);

        TextView txtTitle = new TextView(context);
        int nameRes = challengeName(challengeType);
        // challengeName returns 0 for unknown types. 0 is not a valid resource id, so the title is
        // then left empty instead of calling setText with it.
        if (nameRes != 0) {
            txtTitle.setText(nameRes);
        }
        txtTitle.setTextSize(17);
        txtTitle.setTextColor(0xFF434343);
        txtTitle.setGravity(Gravity.CENTER);
        content.addView(txtTitle);

        TextView txtTip = new TextView(context);
        txtTip.setText(R.string.quitChallengeTip);
        txtTip.setTextSize(15);
        txtTip.setTextColor(0xFF929292);
        txtTip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DensityUtils.dip2px(context, 12);
        content.addView(txtTip, tipParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = DensityUtils.dip2px(context, 12);
        content.addView(buttons, buttonsParams);

        TextView txtCancel = button(context, R.string.cancel, 0xFF929292, padding / 2);
        txtCancel.setOnClickListener(v -> dismiss());
        // Width 0 with weight 1 on both buttons splits the row into equal halves, whatever the
        // text lengths.
        buttons.addView(txtCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView txtSure = button(context, R.string.sure, context.getResources().getColor(R.color.themeColor), padding / 2);
        // Dismissal comes first, so the popup is already closed when onQuit runs. A null listener
        // makes OK behave like Cancel.
        txtSure.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onQuit();
            }
        });
        buttons.addView(txtSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        setContentView(content);
        // Sized from the display width: 1080 px gives 864 px.
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background lets the panel's rounded corners show. With outside-touchable
        // and focusable set, a touch outside dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Shared look of both buttons: centred 16 sp text in the given colour with equal top and
     * bottom padding.
     */
    private static TextView button(Context context, int textRes, int color, int padding) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /**
     * Maps the type number to a challenge name string. Any number outside 1 to 5 returns 0, which
     * the constructor treats as no title.
     */
    private static int challengeName(int challengeType) {
        switch (challengeType) {
            case 1:
                return R.string.tenthousands_challenge;
            case 2:
                return R.string.eighthours_challenge;
            case 3:
                return R.string.calorie_150_challenge;
            case 4:
                return R.string.sevenday_challenge;
            case 5:
                return R.string.fiveday_step_challenge;
            default:
                return 0;
        }
    }
}
