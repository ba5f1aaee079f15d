/*
 * Binds EventRemindPeriodActivity to its layout. The constructor copies six views into the
 * activity's fields and hooks five option rows to onViewClicked through debouncing listeners,
 * keeping those rows so unbind can remove the listeners. unbind clears the activity's fields and
 * this object's references once; a second call throws IllegalStateException.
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

public class EventRemindPeriodActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state marks the bindings as already
     * cleared.
     */
    private EventRemindPeriodActivity target;

    private View viewOne;
    private View viewDay;
    private View viewWeek;
    private View viewMonth;
    private View viewYearCount;

    @UiThread
    public EventRemindPeriodActivity_ViewBinding(final EventRemindPeriodActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, so a layout
        // without one of these views fails here rather than later on a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.ivSelectDay = Utils.findRequiredViewAsType(source, R.id.ivSelectDay, "field 'ivSelectDay'", ImageView.class);
        target.ivWeek = Utils.findRequiredViewAsType(source, R.id.ivWeek, "field 'ivWeek'", ImageView.class);
        target.ivMonth = Utils.findRequiredViewAsType(source, R.id.ivMonth, "field 'ivMonth'", ImageView.class);
        target.ivYear = Utils.findRequiredViewAsType(source, R.id.ivYear, "field 'ivYear'", ImageView.class);
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlOne, "method 'onViewClicked'");
        viewOne = view;
        // All five rows share one handler, and onViewClicked picks the repeat mode from the view
        // id. The debouncing listener ignores a quick second tap, so a row cannot return twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlDay, "method 'onViewClicked'");
        viewDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlWeek, "method 'onViewClicked'");
        viewWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMonth, "method 'onViewClicked'");
        viewMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlYearCount, "method 'onViewClicked'");
        viewYearCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EventRemindPeriodActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivSelectDay = null;
        target.ivWeek = null;
        target.ivMonth = null;
        target.ivYear = null;
        target.ivOne = null;

        // Listeners are detached before the references are dropped, so the rows no longer call
        // into the activity after unbind.
        viewOne.setOnClickListener(null);
        viewOne = null;
        viewDay.setOnClickListener(null);
        viewDay = null;
        viewWeek.setOnClickListener(null);
        viewWeek = null;
        viewMonth.setOnClickListener(null);
        viewMonth = null;
        viewYearCount.setOnClickListener(null);
        viewYearCount = null;
    }
}
