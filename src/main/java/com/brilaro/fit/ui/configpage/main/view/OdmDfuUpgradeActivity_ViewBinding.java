/*
 * Connects the views of an upgrade screen's layout to fields of OdmDfuUpgradeActivity and sends
 * taps on txtUpdateAgain to its reUpgrade method. The constructor looks up each id under the given
 * source view, so the layout must already be inflated and the call made on the UI thread. unbind
 * undoes this: it clears every field it set and removes the click listener, and it may run only
 * once per binding.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class OdmDfuUpgradeActivity_ViewBinding implements Unbinder {
    private OdmDfuUpgradeActivity target;

    /**
     * Holds the tapped view itself, apart from the typed field on the activity, so that unbind can
     * still remove the listener after it has nulled that field.
     */
    private View viewTxtUpdateAgain;

    @UiThread
    public OdmDfuUpgradeActivity_ViewBinding(OdmDfuUpgradeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent under source or the view has another type, and
        // the quoted text names the field in that error, so a layout change shows up right away
        // here.
        target.ivRotation = Utils.findRequiredViewAsType(source, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
        target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
        target.rlUpgrade = Utils.findRequiredViewAsType(source, R.id.rlUpgrade, "field 'rlUpgrade'", LinearLayout.class);
        // The clickable view is found untyped first because the same raw view is kept for the
        // listener and then cast for the field.
        view = Utils.findRequiredView(source, R.id.txtUpdateAgain, "field 'txtUpdateAgain' and method 'reUpgrade'");
        target.txtUpdateAgain = Utils.castView(view, R.id.txtUpdateAgain, "field 'txtUpdateAgain'", TextView.class);
        viewTxtUpdateAgain = view;
        // The debouncing listener turns quick repeated taps into a single reUpgrade call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reUpgrade();
            }
        });
        target.llNotUpgrade = Utils.findRequiredViewAsType(source, R.id.llNotUpgrade, "field 'llNotUpgrade'", LinearLayout.class);
        // The id is toolbar but the field is topTitleLableView, so renaming either one means
        // changing this line.
        target.topTitleLableView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'topTitleLableView'", AppToolBar.class);
        target.ivUpgrade_dot = Utils.findRequiredViewAsType(source, R.id.ivUpgradeDot, "field 'ivUpgrade_dot'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", UpgradeProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OdmDfuUpgradeActivity target = this.target;
        // A second unbind fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRotation = null;
        target.txtProgress = null;
        target.rlUpgrade = null;
        target.txtUpdateAgain = null;
        target.llNotUpgrade = null;
        target.topTitleLableView = null;
        target.ivUpgrade_dot = null;
        target.progressBar = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the view
        // no longer keeps it reachable.
        viewTxtUpdateAgain.setOnClickListener(null);
        viewTxtUpdateAgain = null;
    }
}
