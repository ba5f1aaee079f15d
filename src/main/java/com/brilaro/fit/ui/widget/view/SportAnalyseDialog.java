/*
 * Shows a dialog without a title bar, with content inflated from dialog_sport when onCreate runs;
 * its Ok view only dismisses it, and the window is then resized to a fixed fraction of the screen.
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

public class SportAnalyseDialog extends Dialog {
    private Context context;


    /**
     * The no-title feature is requested in the constructor because window features must be
     * requested before content is set, and content is set later in init.
     */
    public SportAnalyseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
    }

    public void init() {
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_sport, null);
        v.findViewById(R.id.txtOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(v);
        // Sizing happens after setContentView, so the layout params apply to the window that holds
        // the inflated view; on a 1080 by 2340 screen this gives 1026 by 2223 pixels.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.95); // 宽度设置为屏幕的0.95
        lp.height = (int) (d.heightPixels * 0.95); // 高度设置为屏幕的0.95
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
