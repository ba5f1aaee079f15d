/*
 * Connects WeatherActivity's layout to the activity. It fills the toolbar and the two check-icon
 * fields, and routes clicks on the finish text and both unit rows to onViewClicked. The three
 * clickable views are kept so that unbind can detach their listeners. unbind clears everything and
 * can run only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class WeatherActivity_ViewBinding implements Unbinder {
    private WeatherActivity target;

    private View viewTxtFinish;

    private View viewRlLeft;

    private View viewRlRight;

    @UiThread
    public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.ivLeft5 = Utils.findRequiredViewAsType(source, R.id.ivLeft5, "field 'ivLeft5'", ImageView.class);
        target.ivRight5 = Utils.findRequiredViewAsType(source, R.id.ivRight5, "field 'ivRight5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txtFinish, "method 'onViewClicked'");
        viewTxtFinish = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a posted
        // runnable, which guards against a double tap running onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlLeft, "method 'onViewClicked'");
        viewRlLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRight, "method 'onViewClicked'");
        viewRlRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherActivity target = this.target;
        // A second unbind call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivLeft5 = null;
        target.ivRight5 = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold anonymous listeners that reference target.
        viewTxtFinish.setOnClickListener(null);
        viewTxtFinish = null;
        viewRlLeft.setOnClickListener(null);
        viewRlLeft = null;
        viewRlRight.setOnClickListener(null);
        viewRlRight = null;
    }
}
