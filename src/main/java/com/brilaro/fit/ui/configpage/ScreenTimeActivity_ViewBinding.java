/*
 * Connects ScreenTimeActivity to its layout. The constructor looks up each annotated view in
 * source, casts it to the field's type and writes it straight into the activity's fields. It also
 * wires eight click targets to backs, finishs and the six setIvSelect methods. Those clickable
 * views are kept here as well, so unbind can detach their listeners. unbind clears both the
 * activity's fields and these references, and a binding can be unbound only once.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;

public class ScreenTimeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private ScreenTimeActivity target;
    /**
     * Clickable views are kept only so unbind can remove their listeners; the activity's own
     * fields are cleared separately.
     */
    private View ivBackView;
    private View txtFinishView;
    private View rl5View;
    private View rl10View;
    private View rl15View;
    private View rl20View;
    private View rl25View;
    private View rl30View;

    @UiThread
    public ScreenTimeActivity_ViewBinding(ScreenTimeActivity target, View source) {
        this.target = target;

        // Assigns directly into target's fields, so those fields in ScreenTimeActivity must not be
        // private.
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'backs'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        this.ivBackView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession after one it has
        // just handled, so a fast double tap on back or finish runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backs();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.txtFinish, "field 'txtFinish' and method 'finishs'");
        target.txtFinish = Utils.castView(view, R.id.txtFinish, "field 'txtFinish'", TextView.class);
        this.txtFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finishs();
            }
        });

        // Tick images are only shown or hidden, so they are bound without a listener; the row
        // around each tick receives the click.
        target.ivSelect5 = Utils.findRequiredViewAsType(source, R.id.ivSelect5, "field 'ivSelect5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl5, "field 'rl5' and method 'setIvSelect5'");
        target.rl5 = Utils.castView(view, R.id.rl5, "field 'rl5'", RelativeLayout.class);
        this.rl5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSelect5();
            }
        });

        target.ivSelect10 = Utils.findRequiredViewAsType(source, R.id.ivSelect10, "field 'ivSelect10'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl10, "field 'rl10' and method 'setIvSelect10'");
        target.rl10 = Utils.castView(view, R.id.rl10, "field 'rl10'", RelativeLayout.class);
        this.rl10View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSelect10();
            }
        });

        target.ivSelect15 = Utils.findRequiredViewAsType(source, R.id.ivSelect15, "field 'ivSelect15'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl15, "field 'rl15' and method 'setIvSelect15'");
        target.rl15 = Utils.castView(view, R.id.rl15, "field 'rl15'", RelativeLayout.class);
        this.rl15View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSelect15();
            }
        });

        target.ivSelect20 = Utils.findRequiredViewAsType(source, R.id.ivSelect20, "field 'ivSelect20'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl20, "field 'rl20' and method 'setIvSelect20'");
        target.rl20 = Utils.castView(view, R.id.rl20, "field 'rl20'", RelativeLayout.class);
        this.rl20View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSelect20();
            }
        });

        target.ivSelect25 = Utils.findRequiredViewAsType(source, R.id.ivSelect25, "field 'ivSelect25'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl25, "field 'rl25' and method 'setIvSelect25'");
        target.rl25 = Utils.castView(view, R.id.rl25, "field 'rl25'", RelativeLayout.class);
        this.rl25View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSelect25();
            }
        });

        target.ivSelect30 = Utils.findRequiredViewAsType(source, R.id.ivSelect30, "field 'ivSelect30'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl30, "field 'rl30' and method 'setIvSelect30'");
        target.rl30 = Utils.castView(view, R.id.rl30, "field 'rl30'", RelativeLayout.class);
        this.rl30View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvSelect30();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields be cleared through it after this.target has
        // been set to null.
        ScreenTimeActivity target = this.target;
        if (target == null) {
            // A second call on the same binding lands here, because the first call set target to
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivBack = null;
            target.txtFinish = null;
            target.ivSelect5 = null;
            target.rl5 = null;
            target.ivSelect10 = null;
            target.rl10 = null;
            target.ivSelect15 = null;
            target.rl15 = null;
            target.ivSelect20 = null;
            target.rl20 = null;
            target.ivSelect25 = null;
            target.rl25 = null;
            target.ivSelect30 = null;
            target.rl30 = null;
            // Removing the listeners keeps a late click from calling into an activity whose fields
            // are already null. Dropping the references lets the views and the activity be
            // released.
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
            this.txtFinishView.setOnClickListener(null);
            this.txtFinishView = null;
            this.rl5View.setOnClickListener(null);
            this.rl5View = null;
            this.rl10View.setOnClickListener(null);
            this.rl10View = null;
            this.rl15View.setOnClickListener(null);
            this.rl15View = null;
            this.rl20View.setOnClickListener(null);
            this.rl20View = null;
            this.rl25View.setOnClickListener(null);
            this.rl25View = null;
            this.rl30View.setOnClickListener(null);
            this.rl30View = null;
        }
    }
}
