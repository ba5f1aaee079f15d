/*
 * Bottom sheet for choosing how the heart monitor runs: every five minutes (0), real time (1) or
 * off (2). The mode passed in ticks one icon. Tapping a row reports the matching number through
 * OnSelectItemValue and dismisses the sheet. Switching off goes through a confirmation AlertDialog
 * first, unless the mode is already off.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brilaro.fit.R;

/*
 * mode : int
 * 0 : measure heart rate every 5 minutes
 * 1 : real-time heart rate measurement
 * 2 : heart rate measurement off
 **/
public class HeartMonitorSetDialog extends Dialog {
    /**
     * While this is null, the five-minute and real-time rows do nothing, and the close row does
     * nothing unless the mode is already 2.
     */
    private OnSelectItemValue listener;
    Context ct;
    ImageView ivFive, ivRealTime, ivClose;

   /**
    * Caller's current mode; it picks the ticked icon and decides whether closing needs
    * confirmation.
    */
   int mode;

    public HeartMonitorSetDialog(Context context, int type, OnSelectItemValue p) {
        super(context, R.style.ActionSheetDialogStyle);
        listener = p;
        ct = context;
        mode = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity with zero decor padding makes the content sit against the bottom edge
        // like an action sheet.
        window.getDecorView().setPadding(0, 0, 0, 0);
        View view = LayoutInflater.from(ct).inflate(R.layout.dialog_healthmonitor, null);
        setContentView(view);

        ivFive = view.findViewById(R.id.ivFive);
        ivRealTime = view.findViewById(R.id.ivRealTime);
        ivClose = view.findViewById(R.id.ivClose);
        RelativeLayout reFive, realView, closeView;
        reFive = view.findViewById(R.id.rlFive);
        realView = view.findViewById(R.id.rlRealView);
        closeView = view.findViewById(R.id.rlClose);
        // Must run after the three icons are looked up, since onModeChange sets their visibility.
        onModeChange(mode);


        reFive.setOnClickListener(v -> onFiveClicked(v));

        realView.setOnClickListener(v -> onRealTimeClicked(v));

        closeView.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onFiveClicked(View v) {
        if (null != listener){
            listener.onOk(0);
            dismiss();
        }
    }

    private void onRealTimeClicked(View v) {
        if (null != listener){
            listener.onOk(1);
            dismiss();
        }
    }

    /**
     * When the mode is already 2 nothing would change, so the sheet just closes without a
     * callback.
     */
    private void onCloseClicked(View v) {
        //heart close
        if (mode != 2){
            if (null != listener){
                AlertDialog.Builder builder =new AlertDialog.Builder(ct);
                builder.setCancelable(true);
                builder.setMessage(ct.getString(R.string.closeHeartTips));
                builder.setPositiveButton(ct.getString(R.string.sure), (dialog, which) -> onConfirmClose(dialog, which));
                builder.setNegativeButton(ct.getString(R.string.cancel), (dialog, which) -> onCancelClose(dialog, which));

                final android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The button is read only after show, because the AlertDialog creates its buttons
                // when it is shown.
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(Color.GRAY);
            }
        } else {
            dismiss();
        }
    }

    private void onConfirmClose(DialogInterface v, int which) {
        listener.onOk(2);
        dismiss();
    }private void onCancelClose( DialogInterface v, int which) {
        // Cancelling the confirmation also closes the sheet, with no callback, so the mode stays
        // as it was.
        dismiss();
    }
    /**
     * Hides all three icons, then shows the one for mode; a value outside 0 to 2 leaves none
     * ticked.
     */
    private void onModeChange(int mode){
        ivClose.setVisibility(View.GONE);
        ivFive.setVisibility(View.GONE);
        ivRealTime.setVisibility(View.GONE);
        switch (mode){
            case 0:
                ivFive.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivClose.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivRealTime.setVisibility(View.VISIBLE);
                break;

        }
    }

    public interface OnSelectItemValue {
        void onOk(int item);
    }

}
