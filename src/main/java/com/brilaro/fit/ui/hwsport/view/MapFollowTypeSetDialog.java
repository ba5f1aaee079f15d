/*
 * Bottom-sheet dialog for choosing between two options, marked by swapping the selected and
 * unselected images on ivOne and ivTwo. The type passed in sets the first highlight: 1 marks ivTwo
 * and any other value marks ivOne. Tapping an image sets type to 0 or 1 and updates both images,
 * Cancel dismisses without notifying anyone, and Ok passes the current type to
 * OnMapSelectDirect.onOk without closing the dialog itself.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;

public class MapFollowTypeSetDialog extends Dialog {
    @BindView(R.id.ivOne)
    ImageView ivOne;
    @BindView(R.id.ivTwo)
    ImageView ivTwo;
    private Context context;

    /**
     * Current choice: 0 for ivOne, 1 for ivTwo once a tap has set it.
     */
    int type;
    OnMapSelectDirect listener;

    public interface OnMapSelectDirect {
        void onOk(int type);
    }

    public MapFollowTypeSetDialog(Context context, int type, OnMapSelectDirect listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Binding has to come before the image calls below, because ivOne and ivTwo are only assigned
     * by ButterKnife.bind.
     */
    public void setupView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_map_type_set, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        if (type == 1) {
            ivTwo.setImageResource(R.mipmap.map_direction_selected);
            ivOne.setImageResource(R.mipmap.map_direction_unselect);
        } else {
            ivOne.setImageResource(R.mipmap.map_direction_selected);
            ivTwo.setImageResource(R.mipmap.map_direction_unselect);
        }
    }

    /**
     * Pins the window to the bottom at full width with no decor padding, then builds the content.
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
     * Ok checks the listener for null, so the dialog can be created without one.
     */
    @OnClick({R.id.ivOne, R.id.ivTwo, R.id.txtCancel, R.id.txtOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivOne:
                ivOne.setImageResource(R.mipmap.map_direction_selected);
                ivTwo.setImageResource(R.mipmap.map_direction_unselect);
                type = 0;
                break;
            case R.id.ivTwo:
                ivTwo.setImageResource(R.mipmap.map_direction_selected);
                ivOne.setImageResource(R.mipmap.map_direction_unselect);
                type = 1;
                break;
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                if (listener != null) listener.onOk(type);
                break;
        }
    }
}
