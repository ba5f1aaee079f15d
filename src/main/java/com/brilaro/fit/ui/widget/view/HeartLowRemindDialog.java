/*
 * Shows a bottom dialog where the user picks one value: 40, 45, 50, or 0 from the not-remind row.
 * The value passed in marks its row's icon when the dialog opens. Tapping a row sends that row's
 * number to onOk and then closes the dialog.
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
import com.brilaro.fit.databinding.DialogHeartLowRemindBinding;

public class HeartLowRemindDialog extends Dialog {


    DialogHeartLowRemindBinding binding;
    Context context;
    /**
     * Read once in onCreate to mark the starting row. Taps do not update it.
     */
    int selectedValue;
    private OnSelectItemValue callback;

    public HeartLowRemindDialog(Context context,int selectedValue, OnSelectItemValue callback) {
        super(context,R.style.ActionSheetDialogStyle);
        this.callback = callback;
        this.context = context;
        this.selectedValue = selectedValue;
    }

    public interface OnSelectItemValue {
        void onOk(int value);

    }


    /**
     * All four handlers dismiss only inside the null check, so with no callback a tap leaves the
     * dialog open.
     */
    private void onSelect40Click(View view) {
        if (callback != null) {
            callback.onOk(40);
            this.dismiss();
        }
    }

    private void onSelect45Click(View view) {
        if (callback != null) {
            callback.onOk(45);
            this.dismiss();
        }
    }

    private void onSelect50Click(View view) {
        if (callback != null) {
            callback.onOk(50);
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
     * Hides all icons, then shows the matching one. Values other than 0, 40, 45 and 50 leave
     * nothing marked.
     */
    private void updateSelection(int selectedValue) {

        binding.icon40.setVisibility(View.GONE);
        binding.icon45.setVisibility(View.GONE);
        binding.icon50.setVisibility(View.GONE);
        binding.iconNotRemind.setVisibility(View.GONE);

        switch (selectedValue) {
            case 0:
                binding.iconNotRemind.setVisibility(View.VISIBLE);
                break;
            case 40:
                binding.icon40.setVisibility(View.VISIBLE);
                break;
            case 45:
                binding.icon45.setVisibility(View.VISIBLE);
                break;
            case 50:
                binding.icon50.setVisibility(View.VISIBLE);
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
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.dialog_heart_low_remind, null, false);
        setContentView(binding.getRoot());


        // Called only after the binding is inflated and set as content, because it reads the
        // binding's icons.
        updateSelection(selectedValue);
        binding.layout40.setOnClickListener(this::onSelect40Click);
        binding.layout45.setOnClickListener(this::onSelect45Click);
        binding.layout50.setOnClickListener(this::onSelect50Click);
        binding.layoutNotRemind.setOnClickListener(this::onSelect0Click);
    }

}
