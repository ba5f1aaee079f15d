/*
 * Shows a bottom dialog where the user picks one value: 100, 110, 120, 130, 140, 150, or 0 from
 * the not-remind row. The value passed in marks its row's icon when the dialog opens. Tapping a
 * row sends that row's number to onOk and then closes the dialog.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.brilaro.fit.R;
import com.brilaro.fit.databinding.DialogHeartHighRemindBinding;

public class HeartHighRemindDialog extends Dialog {


    DialogHeartHighRemindBinding binding;
    Context context;
    /**
     * Chosen before the dialog opens and read once in onCreate. Later taps report through the
     * callback and do not change this field.
     */
    int selectedValue;
    private OnSelectItemValue callback;

    public HeartHighRemindDialog(Context context, int selectedValue, OnSelectItemValue callback) {
        super(context,R.style.ActionSheetDialogStyle);
        this.callback = callback;
        this.context = context;
        this.selectedValue = selectedValue;
    }

    public interface OnSelectItemValue {
        void onOk(int value);

    }


    /**
     * All seven handlers dismiss only inside the null check, so with no callback a tap leaves the
     * dialog open.
     */
    private void onSelect100Click(View view) {
        if (callback != null) {
            callback.onOk(100);
            this.dismiss();
        }
    }

    private void onSelect110Click(View view) {
        if (callback != null) {
            callback.onOk(110);
            this.dismiss();
        }
    }

    private void onSelect120Click(View view) {
        if (callback != null) {
            callback.onOk(120);
            this.dismiss();
        }
    }
    private void onSelect130Click(View view) {
        if (callback != null) {
            callback.onOk(130);
            this.dismiss();
        }
    }
    private void onSelect140Click(View view) {
        if (callback != null) {
            callback.onOk(140);
            this.dismiss();
        }
    }
    private void onSelect150Click(View view) {
        if (callback != null) {
            callback.onOk(150);
            this.dismiss();
        }
    }
    private void onSelect0Click(View view) {
        if (callback != null) {
            callback.onOk(0);
            this.dismiss();
        }
    }

    /**
     * Hides every icon, then shows the one matching the value. A value not in the list, such as
     * 105, leaves no row marked.
     */
    private void updateSelection(int selectedValue) {

        binding.icon100.setVisibility(View.GONE);
        binding.icon110.setVisibility(View.GONE);
        binding.icon120.setVisibility(View.GONE);
        binding.icon130.setVisibility(View.GONE);
        binding.icon140.setVisibility(View.GONE);
        binding.icon150.setVisibility(View.GONE);
        binding.iconNotRemind.setVisibility(View.GONE);

        switch (selectedValue) {
            case 0:
                binding.iconNotRemind.setVisibility(View.VISIBLE);
                break;
            case 100:
                binding.icon100.setVisibility(View.VISIBLE);
                break;
            case 110:
                binding.icon110.setVisibility(View.VISIBLE);
                break;
            case 120:
                binding.icon120.setVisibility(View.VISIBLE);
                break;
            case 130:
                binding.icon130.setVisibility(View.VISIBLE);
                break;
            case 140:
                binding.icon140.setVisibility(View.VISIBLE);
                break;
            case 150:
                binding.icon150.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);
        // The binding must exist before updateSelection, which touches its icons, so inflation
        // comes first.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_heart_high_remind, null, false);
        setContentView(binding.getRoot());


        updateSelection(selectedValue);
        binding.layout100.setOnClickListener(this::onSelect100Click);
        binding.layout110.setOnClickListener(this::onSelect110Click);
        binding.layout120.setOnClickListener(this::onSelect120Click);
        binding.layout130.setOnClickListener(this::onSelect130Click);
        binding.layout140.setOnClickListener(this::onSelect140Click);
        binding.layout150.setOnClickListener(this::onSelect150Click);
        binding.layoutNotRemind.setOnClickListener(this::onSelect0Click);
    }

}
