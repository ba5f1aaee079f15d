/*
 * Shows a dialog in the myDialog style built from dialog_guide. Tapping ivExit calls onCancel and
 * tapping txtView calls onOk, and the dialog then closes.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brilaro.fit.R;

/**
 * tip dialog 点击确定，取消执行回调
 */
public class GuideViewDialog extends Dialog implements View.OnClickListener {

    OnItemClickValue callback;
    Context context;

    public GuideViewDialog(Context context, OnItemClickValue callback) {
        super(context, R.style.myDialog);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivExit:
                // Dismissal sits inside the null check, so with no callback both buttons leave the
                // dialog open.
                if (callback != null) {
                    callback.onCancel();
                    this.dismiss();
                }
                break;
            case R.id.txtView:
                if (callback != null) {
                    callback.onOk();
                    this.dismiss();
                }
                break;
        }
    }

    public interface OnItemClickValue {
        void onOk();

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the context passed to the constructor, not getContext().
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide, null);
        view.findViewById(R.id.txtView).setOnClickListener(this);
        view.findViewById(R.id.ivExit).setOnClickListener(this);
        setContentView(view);
    }

}
