/*
 * Connects MapFollowTypeSetDialog to its inflated layout. The constructor finds four required
 * views by id, stores the two image views into the dialog's fields, and sends clicks on all four
 * to onViewClicked through debouncing listeners. The view references are kept so that unbind can
 * clear the dialog's fields and remove every listener. unbind works only once.
 */
package com.brilaro.fit.ui.hwsport.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class MapFollowTypeSetDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MapFollowTypeSetDialog target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View ivOneView;
    private View ivTwoView;
    private View cancelView;
    private View okView;

    @UiThread
    public MapFollowTypeSetDialog_ViewBinding(MapFollowTypeSetDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the message names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.ivOne, "field 'ivOne' and method 'onViewClicked'");
        target.ivOne = Utils.castView(view, R.id.ivOne, "field 'ivOne'", ImageView.class);
        ivOneView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before they reach the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivTwo, "field 'ivTwo' and method 'onViewClicked'");
        target.ivTwo = Utils.castView(view, R.id.ivTwo, "field 'ivTwo'", ImageView.class);
        ivTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtOk, "method 'onViewClicked'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the dialog's view fields and every listener; calling it again throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        MapFollowTypeSetDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivOne = null;
        target.ivTwo = null;

        ivOneView.setOnClickListener(null);
        ivOneView = null;
        ivTwoView.setOnClickListener(null);
        ivTwoView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
