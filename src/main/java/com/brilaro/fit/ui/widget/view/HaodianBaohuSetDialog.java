/*
 * Shows a title-less dialog that cannot be cancelled, with three buttons. continueSport reports
 * ok() and txtCancel reports cancel(), and each then dismisses. txtAddWhite opens
 * HaodianBaohuQuanxianActivity and leaves the dialog showing. onCreate builds the views through
 * init().
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;

public class HaodianBaohuSetDialog extends Dialog {

    OnItemClick callback;
    private Activity activity;

    public interface OnItemClick {
        /**
         * 执行点击ok
         */
        public void ok();
        public void cancel();
    }

    public HaodianBaohuSetDialog(Activity context, OnItemClick callback) {
        super(context );
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of init().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = context;
        this.callback = callback;
    }
    /**
     * 确定
     */
    private void onOkClick(View view) {
        if (callback != null) {
            callback.ok();
        }
        // Dismisses even when no callback was given.
        this.dismiss();
    }

    /**
     * 取消
     */
    private void onCancelClick(View view) {
        if (callback != null) {
            callback.cancel();
        }
        this.dismiss();
    }

    public void init(){

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_haodian_backset, null);
        setContentView(view);
        // Lookups go through the dialog, so they work only after setContentView on the line above.
        findViewById(R.id.txtAddWhite).setOnClickListener(this::onAddWhiteClick);
        findViewById(R.id.continueSport).setOnClickListener(this::onOkClick);
        findViewById(R.id.txtCancel).setOnClickListener(this::onCancelClick);

        // Back and outside taps are ignored, so the buttons are the only way to close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void onAddWhiteClick(View view) {
        Intent intent = new Intent(activity, HaodianBaohuQuanxianActivity.class);
        // Started from the owning activity. The dialog is not dismissed and still shows on return.
        activity.startActivity(intent);
    }

}
