/*
 * Binds the activity's view fields to views found under the given source view and wires clicks on
 * the retry text to reUpgrade through a debouncing listener. unbind nulls those fields and removes
 * the click listener, and a second call to unbind throws.
 */
package com.brilaro.fit.ui.dfu;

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
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class DfuUpgradeActivity_ViewBinding implements Unbinder {
    private DfuUpgradeActivity target;

    /**
     * Kept so that unbind can still remove the click listener after the target's field has been
     * cleared.
     */
    private View txtUpdateAgainView;

    @UiThread
    public DfuUpgradeActivity_ViewBinding(final DfuUpgradeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.ivRotation = Utils.findRequiredViewAsType(source, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
        target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
        target.rlUpgrade = Utils.findRequiredViewAsType(source, R.id.rlUpgrade, "field 'rlUpgrade'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtUpdateAgain, "field 'txtUpdateAgain' and method 'reUpgrade'");
        target.txtUpdateAgain = Utils.castView(view, R.id.txtUpdateAgain, "field 'txtUpdateAgain'", TextView.class);
        txtUpdateAgainView = view;
        // The debouncing listener ignores repeat clicks that arrive before the previous click has
        // been handled, so one tap triggers one restart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.reUpgrade();
            }
        });
        target.llNotUpgrade = Utils.findRequiredViewAsType(source, R.id.llNotUpgrade, "field 'llNotUpgrade'", LinearLayout.class);
        target.topTitleLableView = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitleLableView'", TopTitleLableView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DfuUpgradeActivity target = this.target;
        // Clearing target first makes a second unbind throw, so cleanup runs once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRotation = null;
        target.txtProgress = null;
        target.rlUpgrade = null;
        target.txtUpdateAgain = null;
        target.llNotUpgrade = null;
        target.topTitleLableView = null;

        // Removing the listener drops its reference to the target activity.
        txtUpdateAgainView.setOnClickListener(null);
        txtUpdateAgainView = null;
    }
}
