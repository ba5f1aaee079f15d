/*
 * Popup that shows tip text on a background chosen by the arrow argument. Tapping the tip closes
 * the popup and then forwards the tap to an optional caller listener. The window wraps its content
 * and is focusable.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class TipsPopupWindow extends PopupWindow {
    TextView textView ;

    RelativeLayout tipLayout;
    private View rootView;

    public TipsPopupWindow(Activity activity, String text, int arrow, View.OnClickListener listener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.pop_tips, null);
        textView = rootView.findViewById(R.id.tv);
        tipLayout = rootView.findViewById(R.id.rlTip);
        // Only 0 selects the first background; any other arrow value selects the second.
        if (arrow == 0) {
            tipLayout.setBackgroundResource(R.mipmap.gongnengtishileftkuang);
        } else {
            tipLayout.setBackgroundResource(R.mipmap.gongnengtishikuang);
        }
        // Null or empty text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        tipLayout.setOnClickListener(view -> {
            // Dismissal runs before the caller's listener, so the listener is invoked after
            // dismiss has been called.
            TipsPopupWindow.this.onTipClicked(view);
            if (listener != null) {
                listener.onClick(view);
            }
        });

        // 设置弹出窗体的宽和高
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体是否可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }


    private void onTipClicked(View view) {
        dismiss();
    }
}
