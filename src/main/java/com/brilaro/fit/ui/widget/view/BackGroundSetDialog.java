/*
 * Untitled dialog that builds its content in onCreate from a layout with two tappable views. The
 * settings view writes a flag through AppArgs, opens WendingActivity and closes the dialog. The
 * auto-start view's handler is empty, so tapping it changes nothing.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.WendingActivity;
import com.brilaro.fit.utils.AppArgs;

public class BackGroundSetDialog extends Dialog {

    private Context context;
    public BackGroundSetDialog(Context context) {
        super(context);
        // A window feature must be requested before any content view is set, which is why this
        // call sits in the constructor and not in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context=context;
    }

    private void onAutoStartClick(View v) {

    }

    private void onSettingClick(View v) {
        // The "bmdtip" key is written as true before the activity starts, so any reader of that
        // AppArgs key sees true after this tap.
        AppArgs.getInstance(context).setBoolean("bmdtip",true);
        Intent systemCalendar = new Intent(context, WendingActivity.class);
        context.startActivity(systemCalendar);
        dismiss();
    }

    /**
     * init is public, but onCreate also calls it. Calling it again inflates a fresh layout,
     * replaces the content view and attaches new listeners.
     */
    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_backset,null);
        setContentView(view);
        view.findViewById(R.id.txtAutoStart).setOnClickListener(v -> onAutoStartClick(v));
        view.findViewById(R.id.setting).setOnClickListener(v -> onSettingClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
