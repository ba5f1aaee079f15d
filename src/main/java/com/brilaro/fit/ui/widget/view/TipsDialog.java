/*
 * Shows a tip dialog without a title, inflated from dialog_bmdtip. Pressing Ok dismisses it and
 * stores true under the key bmdtip through AppArgs. onCreate calls init, which sets the content
 * before sizing the window to a fraction of the screen.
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
import com.brilaro.fit.utils.AppArgs;

public class TipsDialog extends Dialog {
    private Context context;


    public TipsDialog(Context context) {
        super(context);
        // Requested in the constructor because window features must be set before setContentView
        // runs in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public void init() {
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_bmdtip, null);
        v.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AppArgs.getInstance(getContext()).setBoolean("bmdtip", true);
            }
        });
        setContentView(v);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080 by 2400 screen this yields a window of 972 by 2040 pixels.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度设置为屏幕的0.9
        lp.height = (int) (d.heightPixels * 0.85); // 高度设置为屏幕的0.85
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
