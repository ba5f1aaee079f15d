/*
 * Connects the exercise map detail screen's layout to the activity. The constructor finds each
 * required view by id under the source view, casts it to the field's type and stores it in the
 * target; a missing or mistyped view makes it fail. Three views get click listeners that call
 * clickDetail, Share and back on the activity, and these views are also held here so unbind can
 * detach them. Construction runs on the UI thread before the activity touches its view fields, and
 * unbind may run only once.
 */
package com.brilaro.fit.ui.homepage.sport;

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

import com.google.android.gms.maps.MapView;
import com.brilaro.fit.R;

public class ExciseGoogleMapDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value is how a repeated unbind is detected.
     */
    private ExciseGoogleMapDetailActivity target;

    /**
     * Views that carry click listeners, kept so unbind can clear those listeners.
     */
    private View rlDetailView;
    private View ivShareView;
    private View ivBackView;

    @UiThread
    public ExciseGoogleMapDetailActivity_ViewBinding(ExciseGoogleMapDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rlDetail, "field 'rlDetail' and method 'clickDetail'");
        target.rlDetail = Utils.castView(view, R.id.rlDetail, "field 'rlDetail'", RelativeLayout.class);
        rlDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDetail();
            }
        });
        target.rlStep = Utils.findRequiredViewAsType(source, R.id.rlStep, "field 'rlStep'", RelativeLayout.class);
        target.rlHb = Utils.findRequiredViewAsType(source, R.id.rlHb, "field 'rlHb'", RelativeLayout.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
        target.txtAltitude = Utils.findRequiredViewAsType(source, R.id.txtAltitude, "field 'txtAltitude'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
        target.caloies = Utils.findRequiredViewAsType(source, R.id.caloies, "field 'caloies'", TextView.class);
        target.txtKm = Utils.findRequiredViewAsType(source, R.id.txtKm, "field 'txtKm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'Share'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
        ivShareView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // dispatched, so a double tap on share opens only one chooser.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Share();
            }
        });
        // The map view field is filled here, which is why onCreate calls ButterKnife.bind before
        // using the MapView.
        target.mGoogeMapView = Utils.findRequiredViewAsType(source, R.id.googleMapView, "field 'mGoogeMapView'", MapView.class);
        target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
        target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txtDetail, "field 'txtDetail'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.topContent = Utils.findRequiredViewAsType(source, R.id.topContent, "field 'topContent'", LinearLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.allLayout = Utils.findRequiredViewAsType(source, R.id.allLayout, "field 'allLayout'", RelativeLayout.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", ImageView.class);
        // The back view is bound only to the back method; the activity has no field for it, so
        // only this listener holder keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'back'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExciseGoogleMapDetailActivity target = this.target;
        // A second call throws here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views after unbinding.
        target.rlDetail = null;
        target.rlStep = null;
        target.rlHb = null;
        target.date = null;
        target.distance = null;
        target.txtStep = null;
        target.txtAltitude = null;
        target.duration = null;
        target.speed = null;
        target.caloies = null;
        target.txtKm = null;
        target.ivShare = null;
        target.mGoogeMapView = null;
        target.ivSportType = null;
        target.txtDetail = null;
        target.ivRight = null;
        target.topContent = null;
        target.ivLogo = null;
        target.allLayout = null;
        target.fab = null;

        // Removing the listeners drops their references to the activity.
        rlDetailView.setOnClickListener(null);
        rlDetailView = null;
        ivShareView.setOnClickListener(null);
        ivShareView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
