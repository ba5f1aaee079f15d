/*
 * Connects a MapViewTypeSetDialog to the views inside a given source view. The constructor looks
 * up four image views and two text views by resource id, stores them in the dialog's fields, and
 * attaches click listeners. The cancel and ok texts both call onViewClicked. Four row views, which
 * get no field, call onViewClicked2, so each handler has to tell its views apart by the View
 * passed in. unbind reverses all of this and may run only once per binding.
 */
package com.brilaro.fit.ui.hwsport.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class MapViewTypeSetDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    private MapViewTypeSetDialog target;

    /**
     * The clickable views are kept only so that unbind can remove their listeners later.
     */
    private View viewTxtCancel;

    private View viewTxtOk;

    private View viewRl1;

    private View viewRl2;

    private View viewRl3;

    private View viewRl4;

    @UiThread
    public MapViewTypeSetDialog_ViewBinding(final MapViewTypeSetDialog target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent from source or the view is not an ImageView; the quoted
        // text names the field in that error.
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
        target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv4, "field 'iv4'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txtCancel, "field 'txtCancel' and method 'onViewClicked'");
        target.txtCancel = Utils.castView(view, R.id.txtCancel, "field 'txtCancel'", TextView.class);
        viewTxtCancel = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap triggers the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtOk, "field 'txtOk' and method 'onViewClicked'");
        target.txtOk = Utils.castView(view, R.id.txtOk, "field 'txtOk'", TextView.class);
        viewTxtOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The row views are not stored on the dialog; a failed lookup still throws, and the error
        // cites the handler method.
        view = Utils.findRequiredView(source, R.id.rl1, "method 'onViewClicked2'");
        viewRl1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl2, "method 'onViewClicked2'");
        viewRl2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl3, "method 'onViewClicked2'");
        viewRl3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl4, "method 'onViewClicked2'");
        viewRl4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MapViewTypeSetDialog target = this.target;
        // A second call fails here instead of reaching the listener views, which were nulled on
        // the first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
        target.txtCancel = null;
        target.txtOk = null;

        // Clearing the listeners drops the anonymous classes that reference the dialog, so the
        // views no longer keep it reachable.
        viewTxtCancel.setOnClickListener(null);
        viewTxtCancel = null;
        viewTxtOk.setOnClickListener(null);
        viewTxtOk = null;
        viewRl1.setOnClickListener(null);
        viewRl1 = null;
        viewRl2.setOnClickListener(null);
        viewRl2 = null;
        viewRl3.setOnClickListener(null);
        viewRl3 = null;
        viewRl4.setOnClickListener(null);
        viewRl4 = null;
    }
}
