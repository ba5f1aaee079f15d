/*
 * Full-screen popup inflated from dialog_joinchannge. Its join button calls the supplied
 * OnJoinClick, and a tap on its background dismisses it. Both constructors build the same window;
 * the second also takes a type and formats the coin label with 5 when the type is 4, and with 2
 * otherwise.
 */
package com.brilaro.fit.mvvm.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaro.fit.R;

public class TiaozhanPopupWindow extends PopupWindow {
    private View contentView;
    TextView joinButton;

    public TiaozhanPopupWindow(Activity context, OnJoinClick onJoinClick) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_joinchannge, null);
        setContentView(contentView);
        joinButton = (TextView) contentView.findViewById(R.id.txtJoin);

        TextView txtLabel = (TextView) contentView.findViewById(R.id.txtLabelCoin);
        txtLabel.setText(context.getString(R.string.putCoinJoin,2));

        joinButton.setOnClickListener(v -> {
            // With a null listener the join button does nothing, and the popup stays open either
            // way.
            if(onJoinClick != null) {
                onJoinClick.join();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable, with a background drawable set below, lets the back key dismiss the
        // popup.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.ScaleAnimBottom);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // Taps on the root reach this listener and dismiss the popup; taps on a clickable child
        // such as the join button do not.
        contentView.setOnClickListener(view -> onContentClickedDefault(view));
    }

    /**
     * Same setup as the first constructor, plus a type that only affects the coin label.
     */
    public TiaozhanPopupWindow(Activity context, int type, OnJoinClick onJoinClick) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_joinchannge, null);
        setContentView(contentView);
        joinButton = (TextView) contentView.findViewById(R.id.txtJoin);

        TextView txtLabel = (TextView) contentView.findViewById(R.id.txtLabelCoin);
        txtLabel.setText(context.getString(R.string.putCoinJoin,2));
        // Type 4 replaces the label just set, formatting it with 5 instead of 2; every other type
        // keeps 2.
        if(type == 4) {
            txtLabel.setText(context.getString(R.string.putCoinJoin,5));
        }

        joinButton.setOnClickListener(v -> {
            if(onJoinClick != null) {
                onJoinClick.join();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.ScaleAnimBottom);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        contentView.setOnClickListener(view -> onContentClicked(view));
    }
    private void onContentClickedDefault(View v) {
        this.dismiss();
    }
    private void onContentClicked(View v) {
        this.dismiss();
    }

    /**
     * Called from the join button's click listener; the popup does not dismiss itself when it is
     * called.
     */
    public interface OnJoinClick{
        void join();
    }
}
