/*
 * Connects ShareSleepActivity's annotated fields and click methods to its layout. The constructor
 * looks up each view by id in source, casts it to the field's type and stores it in the activity.
 * Five of those views also get a click listener that calls the matching activity method. The same
 * five views are kept here so unbind can detach their listeners after nulling every field in the
 * activity, and a second unbind call throws.
 */
package com.brilaro.fit.ui.homepage;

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
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

public class ShareSleepActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a repeated call is detected.
     */
    private ShareSleepActivity target;
    /**
     * These views are kept only so unbind can remove the listeners set in the constructor.
     */
    private View rlShareView;
    private View txtPhotoView;
    private View rlSelect2View;
    private View rlSelect3View;
    private View rlSelect4View;

    /**
     * Each lookup throws, naming the quoted field and any method, if the id is absent from source
     * or the view has another type. The layout must therefore contain every id listed here.
     */
    @UiThread
    public ShareSleepActivity_ViewBinding(ShareSleepActivity target, View source) {
        this.target = target;
        target.mView = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'mView'", RelativeLayout.class);
        target.txtSleepHour = Utils.findRequiredViewAsType(source, R.id.txtSleepHour, "field 'txtSleepHour'", TextView.class);
        target.txtSleepMinitue = Utils.findRequiredViewAsType(source, R.id.txtSleepMinitue, "field 'txtSleepMinitue'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'shareSport'");
        target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
        rlShareView = view;
        // DebouncingOnClickListener drops a second click that arrives before the main thread has
        // finished handling the first, so a quick double tap on share runs shareSport once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The listener holds the activity through the constructor parameter rather than
                // the field, which is why unbind must also remove it.
                target.shareSport();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtPhoto, "field 'txtPhoto' and method 'takePhoto'");
        target.txtPhoto = Utils.castView(view, R.id.txtPhoto, "field 'txtPhoto'", RelativeLayout.class);
        txtPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.takePhoto();
            }
        });
        // ivHead has no click method, so only the typed lookup is needed.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlSelect2, "field 'rlSelect2' and method 'rlSelect2'");
        target.rlSelect2 = Utils.castView(view, R.id.rlSelect2, "field 'rlSelect2'", RelativeLayout.class);
        rlSelect2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.rlSelect2();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSelect3, "field 'rlSelect3' and method 'rlSelect3'");
        target.rlSelect3 = Utils.castView(view, R.id.rlSelect3, "field 'rlSelect3'", RelativeLayout.class);
        rlSelect3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.rlSelect3();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSelect4, "field 'rlSelect4' and method 'rlSelect4'");
        target.rlSelect4 = Utils.castView(view, R.id.rlSelect4, "field 'rlSelect4'", RelativeLayout.class);
        rlSelect4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.rlSelect4();
            }
        });
        target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
        target.txtSleepQuity = Utils.findRequiredViewAsType(source, R.id.txtSleepQuity, "field 'txtSleepQuity'", MyTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
        target.shareLogo = Utils.findRequiredViewAsType(source, R.id.shareLogo, "field 'shareLogo'", LinearLayout.class);
        target.deepSleepHour = Utils.findRequiredViewAsType(source, R.id.deepSleepHour, "field 'deepSleepHour'", MyTextView.class);
        target.deepSleepMinitue = Utils.findRequiredViewAsType(source, R.id.deepSleepMinitue, "field 'deepSleepMinitue'", MyTextView.class);
        target.lightSleepHour = Utils.findRequiredViewAsType(source, R.id.lightSleepHour, "field 'lightSleepHour'", MyTextView.class);
        target.lightSleepMinitue = Utils.findRequiredViewAsType(source, R.id.lightSleepMinitue, "field 'lightSleepMinitue'", MyTextView.class);
        target.soberSleepHour = Utils.findRequiredViewAsType(source, R.id.soberSleepHour, "field 'soberSleepHour'", MyTextView.class);
        target.soberSleepMinitue = Utils.findRequiredViewAsType(source, R.id.soberSleepMinitue, "field 'soberSleepMinitue'", MyTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and then nulled, and the copy is used to clear the activity's
        // fields.
        ShareSleepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mView = null;
        target.txtSleepHour = null;
        target.txtSleepMinitue = null;
        target.rlShare = null;
        target.txtPhoto = null;
        target.ivHead = null;
        target.rlSelect2 = null;
        target.rlSelect3 = null;
        target.rlSelect4 = null;
        target.topTitle = null;
        target.txtSleepQuity = null;
        target.txtName = null;
        target.txtDate = null;
        target.rlBackground = null;
        target.shareLogo = null;
        target.deepSleepHour = null;
        target.deepSleepMinitue = null;
        target.lightSleepHour = null;
        target.lightSleepMinitue = null;
        target.soberSleepHour = null;
        target.soberSleepMinitue = null;
        // Removing the listeners drops the views' hold on the activity through the anonymous
        // classes, and nulling the saved views drops this object's hold on them.
        rlShareView.setOnClickListener(null);
        rlShareView = null;
        txtPhotoView.setOnClickListener(null);
        txtPhotoView = null;
        rlSelect2View.setOnClickListener(null);
        rlSelect2View = null;
        rlSelect3View.setOnClickListener(null);
        rlSelect3View = null;
        rlSelect4View.setOnClickListener(null);
        rlSelect4View = null;
    }
}
