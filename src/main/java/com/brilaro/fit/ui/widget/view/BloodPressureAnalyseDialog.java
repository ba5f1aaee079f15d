/*
 * Untitled information dialog. onCreate inflates a layout whose OK view dismisses the dialog, then
 * sizes the window to 95% of the display in each direction.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brilaro.fit.R;

public class BloodPressureAnalyseDialog extends Dialog {
    private Context context;
    public BloodPressureAnalyseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context=context;
    }

    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blood,null);
        view.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // The int cast truncates. On a 1080 x 2340 display this gives a 1026 x 2223 px window.
        p.width = (int) (dm.widthPixels * 0.95);
        p.height = (int) (dm.heightPixels * 0.95);
        dialogWindow.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
