/*
 * Shows a bottom-anchored, full-width dialog offering two choices and a cancel option. onCreate
 * sizes the window, inflates R.layout.mysex_pop, routes both choice views to the listener given to
 * the constructor, and makes cancel only dismiss. The dialog does not dismiss itself after a
 * choice, so the caller's listener must do that; it can tell the options apart by the clicked
 * view's id.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilaro.fit.R;

public class MySexPopupWindow extends Dialog {
    View.OnClickListener clickListener;
    private View contentView;

    private TextView manView, womanView;
    private TextView cancelView;

    public MySexPopupWindow(Activity context, View.OnClickListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges
        // instead of being inset by the decor's default padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.mysex_pop, null);
        setContentView(contentView);

        manView = (TextView) contentView.findViewById(R.id.sex_man);
        womanView = (TextView) contentView.findViewById(R.id.sex_woman);
        cancelView = (TextView) contentView.findViewById(R.id.sex_cancel);
        cancelView.setOnClickListener(this::onCancel);
        manView.setOnClickListener(clickListener);
        womanView.setOnClickListener(clickListener);
    }

    private void onCancel(View view) {
        this.dismiss();
    }
}
