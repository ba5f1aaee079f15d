/*
 * Bottom-sheet dialog offering four choices, the rows rl1 to rl4, and tracking the chosen index 0
 * to 3 in type. Only the check image of the chosen row, iv1 to iv4, is visible. Each row tap
 * updates the images and reports the new type at once through onTypeSelected; Ok reports it again
 * through onOk, and Cancel dismisses. The listener is called without a null check, so it must be
 * non-null.
 */
package com.brilaro.fit.ui.hwsport.view;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;

public class MapViewTypeSetDialog extends Dialog {
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.txtOk)
    TextView txtOk;
    private Context context;
    /**
     * Index of the chosen row: 0 to 3 map to iv1 to iv4, and any other starting value leaves every
     * image hidden.
     */
    int type;
    MapViewTypeSetDialog.OnMapSelectDirect listener;

    public interface OnMapSelectDirect {
        void onTypeSelected(int type);

        void onOk(int type);
    }

    public MapViewTypeSetDialog(Context context, int type, MapViewTypeSetDialog.OnMapSelectDirect listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Run before one image is shown, so at most one check image is visible at a time.
     */
    void hideAllImages() {
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);
    }

    /**
     * The bind must come before hideAllImages, since the image fields are only set by
     * ButterKnife.bind.
     */
    public void setupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_view, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        hideAllImages();
        switch (type) {
            case 0:
                iv1.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv2.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv3.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same window setup as the other sheet: bottom gravity, full width and zero decor padding,
     * then the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        setupView();
    }

    /**
     * Ok passes type to the listener but does not dismiss the dialog.
     */
    @OnClick({R.id.txtCancel, R.id.txtOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                listener.onOk(type);
                break;
        }
    }

    /**
     * Every row tap, including a tap on the row already chosen, ends in an onTypeSelected call.
     */
    @OnClick({R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.rl1:
                hideAllImages();
                iv1.setVisibility(View.VISIBLE);
                type = 0;
                break;
            case R.id.rl2:
                hideAllImages();
                iv2.setVisibility(View.VISIBLE);
                type = 1;
                break;
            case R.id.rl3:
                hideAllImages();
                iv3.setVisibility(View.VISIBLE);
                type = 2;
                break;
            case R.id.rl4:
                hideAllImages();
                iv4.setVisibility(View.VISIBLE);
                type = 3;
                break;
        }
        listener.onTypeSelected(type);
    }
}
