/*
 * Shows a full-width dialog pinned to the bottom of the screen with three choices. takephoto and
 * selectfromAlbum both go to the caller's listener, which can tell them apart by the clicked view.
 * Only cancel closes the dialog here.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilaro.fit.R;

public class HeadSelectPopupWindow extends Dialog {


    private TextView takePhotoView;
    private TextView selectAlbumView;
    private TextView cancelView;
    private View contentView;

    View.OnClickListener itemClickListener;

    public HeadSelectPopupWindow(Activity context, View.OnClickListener itemClickListener) {
        super(context, R.style.ActionSheetDialogStyle);

        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口的初始布局
        Window dialogWindow = this.getWindow();
        // Together with zero decor padding and MATCH_PARENT width, this makes the window a
        // full-width sheet at the screen bottom.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //去掉窗口和文字之间多余的空白部分
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //宽度填满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);


        //布局的填充以及点击事件的监听
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.headselect_pop, null);
        setContentView(contentView);


        takePhotoView = contentView.findViewById(R.id.takephoto);
        selectAlbumView = contentView.findViewById(R.id.selectfromAlbum);
        cancelView = contentView.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this::onCancelClick);
        // Clicks on these two rows do not dismiss the dialog; the caller's listener must do so if
        // needed.
        takePhotoView.setOnClickListener(itemClickListener);
        selectAlbumView.setOnClickListener(itemClickListener);
    }
    private void onCancelClick(View view) {
        this.dismiss();

    }
}
