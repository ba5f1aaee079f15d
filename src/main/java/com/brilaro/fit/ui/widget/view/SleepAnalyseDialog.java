/*
 * Title-less dialog that shows the dialog_sleep layout, closes itself from its OK button and sizes
 * its window to 95 percent of the screen in each direction. onCreate calls init, so the content is
 * built when the dialog is first shown.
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

public class SleepAnalyseDialog extends Dialog {

    private Context context;
    public SleepAnalyseDialog(Context context) {
        super(context);
        // The window feature has to be requested before any content view is set, so it is done
        // here rather than in init.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        this.context = context;
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sleep, null);
        view.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For a 1080 by 1920 pixel display the window becomes 1026 by 1824; the cast drops any
        // fraction.
        lp.width = (int) (d.widthPixels * 0.95); // 宽度设置为屏幕的
        lp.height = (int) (d.heightPixels * 0.95);
        dialogWindow.setAttributes(lp);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
