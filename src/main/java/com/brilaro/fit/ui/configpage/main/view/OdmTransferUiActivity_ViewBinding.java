/*
 * Connects the transfer screen's layout views to fields of OdmTransferUiActivity, matching its
 * @BindView fields, and sends taps on txtUpdateAgain to reUpgrade. The constructor must run on the
 * UI thread after setContentView, since it looks up each id under source. unbind clears all eight
 * fields and the listener, and it may run only once.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class OdmTransferUiActivity_ViewBinding implements Unbinder {
    private OdmTransferUiActivity target;

    /**
     * Kept separately so that unbind can remove the listener after the typed field on the activity
     * has been set to null.
     */
    private View viewTxtUpdateAgain;

    @UiThread
    public OdmTransferUiActivity_ViewBinding(OdmTransferUiActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or has another type, with the quoted text naming
        // the field, so the layout must contain every one of these ids.
        target.ivRotation = Utils.findRequiredViewAsType(source, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.rlUpgrade = Utils.findRequiredViewAsType(source, R.id.rlUpgrade, "field 'rlUpgrade'", LinearLayout.class);
        // Found untyped because the same view is both cast into the field and given the debounced
        // listener that calls reUpgrade.
        view = Utils.findRequiredView(source, R.id.txtUpdateAgain, "field 'txtUpdateAgain' and method 'reUpgrade'");
        target.txtUpdateAgain = Utils.castView(view, R.id.txtUpdateAgain, "field 'txtUpdateAgain'", TextView.class);
        viewTxtUpdateAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reUpgrade();
            }
        });
        target.llNotUpgrade = Utils.findRequiredViewAsType(source, R.id.llNotUpgrade, "field 'llNotUpgrade'", LinearLayout.class);
        target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rlNetError, "field 'rlNetError'", RelativeLayout.class);
        // The id toolbar fills the field topTitleLableView, so the id and field names must be kept
        // in step here.
        target.topTitleLableView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'topTitleLableView'", AppToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OdmTransferUiActivity target = this.target;
        // The first unbind sets target to null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRotation = null;
        target.ivPic = null;
        target.txtStatus = null;
        target.rlUpgrade = null;
        target.txtUpdateAgain = null;
        target.llNotUpgrade = null;
        target.rlNetError = null;
        target.topTitleLableView = null;

        // Without this, the listener's reference to the activity would stay attached to the view.
        viewTxtUpdateAgain.setOnClickListener(null);
        viewTxtUpdateAgain = null;
    }
}
