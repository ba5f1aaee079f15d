/*
 * Untitled dialog for editing two blood pressure values. The constructor stores the starting
 * numbers. onCreate inflates the layout, binds the fields with ButterKnife, fills the two edit
 * fields and widens the window to 95% of the display width. The confirm view passes the raw text
 * of both fields to BpAdjustInf and closes the dialog; the cancel view only closes it.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

public class BpAdjustDialog extends Dialog {
    private Context context;
    BpAdjustInf listener;

    @BindView(R.id.edtSbpValue)
    EditText edtSbpValue;
    @BindView(R.id.edtDbpValue)
    EditText edtDbpValue;
    @BindView(R.id.txtSure)
    TextView txtSure;
    @BindView(R.id.txtCancel)
    TextView txtCancel;

    /**
     * Starting values shown in the edit fields; user edits never write back to them.
     */
    int sbpValue, dbpValue;

    public interface BpAdjustInf {
        void onBpAdjust(String sbpValue, String dbpValue);
    }

    public BpAdjustDialog(Context context, int sbpV, int dbpV, BpAdjustInf listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.listener = listener;
        sbpValue = sbpV;
        dbpValue = dbpV;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bpadjust, null);
        // Fills the @BindView fields from the inflated view; this must come before the setText
        // calls at the end of init.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.txtSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both fields are passed as unparsed text, so the callback receives whatever
                    // was typed, including empty or non-numeric input.
                    listener.onBpAdjust(edtSbpValue.getText().toString(), edtDbpValue.getText().toString());
                }
                dismiss();
            }
        });
        view.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Only the width is changed. A 1080 px wide display gives a 1026 px wide window.
        p.width = (int) (dm.widthPixels * 0.95);
        dialogWindow.setAttributes(p);

        // Concatenating with "" turns the int into a decimal string, so 80 becomes "80".
        edtDbpValue.setText(dbpValue + "");
        edtSbpValue.setText(sbpValue + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}
