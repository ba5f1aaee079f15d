/*
 * Popup menu with three text entries from pop_weight_more, all routed to one click listener from
 * the caller, which must tell the entries apart by view id. Being focusable and outside-touchable,
 * it can be dismissed by a tap outside or by back.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaro.fit.R;

public class WeightSetPopupWindow extends PopupWindow {
    private View rootView;
    private TextView handleAddText;
    private TextView historyText;
    private TextView unitSetText;



    public WeightSetPopupWindow(Activity context, android.view.View.OnClickListener handleClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_weight_more, null);
        handleAddText=rootView.findViewById(R.id.txtHandleAdd);
        historyText=rootView.findViewById(R.id.txtHistory);
        unitSetText=rootView.findViewById(R.id.txtUnitSet);
        unitSetText.setOnClickListener(handleClick);
        historyText.setOnClickListener(handleClick);
        handleAddText.setOnClickListener(handleClick);

        setContentView(rootView);
        // A background drawable is set together with outside touch so that taps outside the popup
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }


}
