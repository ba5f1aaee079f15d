/*
 * Connects EventRemindActivity to its layout. The constructor finds five views by id and stores
 * them in the activity's fields, then gives four row views click listeners that all call
 * onViewClicked, which tells them apart by view id. The row views are kept here so that unbind can
 * detach their listeners. unbind clears everything once, and calling it again throws.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class EventRemindActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private EventRemindActivity target;

    private View viewRemindTime;
    private View viewRepeat;
    private View viewEndMind;
    private View viewFinish;

    @UiThread
    public EventRemindActivity_ViewBinding(final EventRemindActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, so layout changes show up at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", EditText.class);
        target.txtRemindTime = Utils.findRequiredViewAsType(source, R.id.txtRemindTime, "field 'txtRemindTime'", TextView.class);
        target.txtRepeatValue = Utils.findRequiredViewAsType(source, R.id.txtRepeatValue, "field 'txtRepeatValue'", TextView.class);
        target.txtRepeatEndValue = Utils.findRequiredViewAsType(source, R.id.txtRepeatEndValue, "field 'txtRepeatEndValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlRemindTime, "method 'onViewClicked'");
        viewRemindTime = view;
        // DebouncingOnClickListener drops clicks that arrive right after one was handled, so a
        // double tap on a row runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRepeat, "method 'onViewClicked'");
        viewRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlEndMind, "method 'onViewClicked'");
        viewEndMind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
        viewFinish = view;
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
        EventRemindActivity target = this.target;
        // Reading and nulling target first makes unbind one-shot; the steps after it assume the
        // constructor ran to completion.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.txtContent = null;
        target.txtRemindTime = null;
        target.txtRepeatValue = null;
        target.txtRepeatEndValue = null;

        viewRemindTime.setOnClickListener(null);
        viewRemindTime = null;
        viewRepeat.setOnClickListener(null);
        viewRepeat = null;
        viewEndMind.setOnClickListener(null);
        viewEndMind = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
