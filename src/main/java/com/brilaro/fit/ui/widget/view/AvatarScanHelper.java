/*
 * Full-window dialog that shows one image in a zoomable PhotoView. The constructor sets the
 * content at once, configures the PhotoView and loads the image path through BitmapUtil. A tap on
 * the photo closes the dialog. A resize is posted so the window covers the display width and the
 * height below the status bar.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.brilaro.fit.R;
import com.brilaro.fit.utils.BitmapUtil;

public class AvatarScanHelper extends Dialog {
    private Context context;
    private PhotoView photoView;
    private String imagePath;

    public AvatarScanHelper(Context context, String iP) {
        super(context, R.style.CustomDialog_fill);
        this.context = context;
        imagePath = iP;
        setupViews(iP);
    }

    private void doNothing() {

    }

    /**
     * The window height is the display height minus the top of the visible frame. Example: a 2340
     * px display with a frame top of 80 px gives a 2260 px tall window at the full display width.
     */
    private void fitWindowToScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        // 获取状态栏高度
        view.getWindowVisibleDisplayFrame(rect);
        int uiHeight = outMetrics.heightPixels;
        int statusHeight = rect.top;
        params.height = uiHeight - statusHeight;
        // The params are changed in place and then applied with setAttributes.
        params.width = outMetrics.widthPixels;
        getWindow().setAttributes(params);

    }

    private void onPhotoClick(View v) {
        dismiss();
    }

    private void setupViews(String p) {
        setContentView(R.layout.dialog_avatar_scan);
        photoView = (PhotoView) findViewById(R.id.simple_image);
        // Calls enable() on PhotoView before reading its Info.
        photoView.enable();
        // Both animation calls use the Info read just before them, and doNothing is passed as the
        // end callback, so nothing runs when the animation finishes.
        Info info = photoView.getInfo();
        photoView.animaFrom(info);
        photoView.animaTo(info, this::doNothing);
        // Sets PhotoView's animation duration to 800 ms; the value read back on the next line is
        // discarded.
        photoView.setAnimaDuring(800);
        photoView.getAnimaDuring();
        // Reads the current maximum scale and writes the same value back, so the zoom limit stays
        // at the library's setting.
        float maxScale = photoView.getMaxScale();
        photoView.setMaxScale(maxScale);

        BitmapUtil.loadBitmap(getContext(), p, photoView);
        // A tap anywhere on the photo closes the viewer.
        photoView.setOnClickListener(v -> onPhotoClick(v));
        // Posted to the decor view so it runs after the dialog is shown and the visible frame is
        // laid out.
        getWindow().getDecorView().post(this::fitWindowToScreen);

    }
}
