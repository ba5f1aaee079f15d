package com.brilaro.fit.ui.configpage.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaro.fit.R;

/**
 * A full-screen popup built from an upgrade dialog layout, with one button that hands control to a
 * join callback and a cancel button that dismisses the window. The caller supplies the callback
 * and shows the popup. Pressing back can close it, but a tap outside it cannot.
 */
public class UpgradePopupWindow extends PopupWindow {
    private View contentView;
    TextView joinButton;

    public UpgradePopupWindow(Activity context, OnJoinClick onJoinClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_upgrade, null);
        setContentView(contentView);
        joinButton = (TextView) contentView.findViewById(R.id.txtJoin);
        TextView btnShengji = (TextView) contentView.findViewById(R.id.txtShengji);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.txtCancel);
        // The window stays open after join, so any dismissal is up to the callback; a null
        // callback makes the tap do nothing.
        btnShengji.setOnClickListener(v -> {
            if (onJoinClick != null) {
                onJoinClick.join();
            }
        });
        btnCancel.setOnClickListener(v -> {
            onCancelClick(v);
        });
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置获取和焦点
        this.setFocusable(true);
        //设置动画
        this.setAnimationStyle(R.style.ScaleAnimBottom);
        // A non-null background lets the focusable popup close on the back key, while outside taps
        // stay ignored because of the false flag above.
        this.setOutsideTouchable(false);
        // 设置点外部可以取消
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public interface OnJoinClick {
        void join();
    }

    private void onCancelClick(View v) {
        dismiss();
    }
}
