/*
 * Shows a bottom-anchored, full-width sheet reporting whether a watch setting succeeded. The
 * success flag passed to the constructor picks the icon, status text and tip. Tapping OK closes
 * the sheet and then calls the optional listener. The constructor only stores its arguments;
 * onCreate sizes the window and then builds the views, so the flag must be set before the dialog
 * is first shown.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.fit.R;

public class WatchTransFinishDialog extends Dialog implements View.OnClickListener {
    private Context context;
    TextView okButton;
    OnUpgradeStateValue listener;
    ImageView statusImage;
    TextView statusText;
    private boolean success;

    public WatchTransFinishDialog(Context context, boolean success, OnUpgradeStateValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.success = success;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        // Bottom gravity, zero decor padding and a MATCH_PARENT width together make the sheet span
        // the screen edge to edge; setAttributes is what applies the changed width to the window.
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_watch_finish, null);
        setContentView(view);
        okButton = view.findViewById(R.id.txtOk);
        statusImage = view.findViewById(R.id.ivStatus);
        statusText = view.findViewById(R.id.txtStatus);
        TextView tips = view.findViewById(R.id.txtTips);
        // OK is handled by onOkClick, not by the onClick method below.
        okButton.setOnClickListener(v -> onOkClick(v));
        // Only the success flag chooses between the two sets of image, status string and tip.
        if (success) {
            statusImage.setBackgroundResource(R.mipmap.setwatch_success);
            statusText.setText(getContext().getString(R.string.setSuccess));
            tips.setText(getContext().getString(R.string.setWatchSuccessTip));
        } else {
            statusText.setText(getContext().getString(R.string.setFailed));
            statusImage.setBackgroundResource(R.mipmap.setwatch_failed);
            tips.setText(getContext().getString(R.string.setWatchFailedTip));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void onOkClick(View view) {
        // dismiss runs before the callback, so anything the listener opens appears after this
        // sheet has closed.
        dismiss();
        // With a null listener, OK only closes the dialog.
        if (listener != null) {
            listener.onOk();
        }
    }

    /**
     * Single confirmation callback, fired once per OK tap after dismissal.
     */
    public interface OnUpgradeStateValue {
        void onOk();
    }
}
