/*
 * Connects SleepLockActivity's view fields and click handlers to the inflated layout, following
 * the ButterKnife generated-binder pattern. The constructor finds each required view under source,
 * assigns it to the matching activity field, and gives the control views debouncing click
 * listeners that call setRepeatMode, previous, playMusic, next, Favorite and setCountDownTime. It
 * keeps the clickable views so that unbind can remove their listeners and null every activity
 * field. The constructor must run before the activity touches any bound field, and unbind may run
 * only once.
 */
package com.brilaro.fit.ui.homepage.sleep;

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
import com.brilaro.fit.ui.mainentry.view.SleepProgressBar;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.PagerUpLayout;

public class SleepLockActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private SleepLockActivity activity;
    /**
     * These click targets are kept only so unbind can detach their listeners.
     */
    private View cycleModeView;
    private View previousView;
    private View playView;
    private View nextView;
    private View favoriteView;
    private View countDownView;

    @UiThread
    public SleepLockActivity_ViewBinding(final SleepLockActivity activity, View source) {
        this.activity = activity;
        // The description string goes into the error raised when the view is missing or has a
        // different type.
        activity.musicProgressBar = Utils.findRequiredViewAsType(source, R.id.musicProgressBar, "field 'musicProgressBar'", SleepProgressBar.class);
        activity.sleepTime = Utils.findRequiredViewAsType(source, R.id.sleepTime, "field 'sleepTime'", MyTextView.class);
        activity.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
        // A view that is both a field and a click target is looked up once as a View, then cast
        // and given a listener.
        View cycleModeView = Utils.findRequiredView(source, R.id.ivCycleMode, "field 'ivCycleMode' and method 'setRepeatMode'");
        activity.ivCycleMode = Utils.castView(cycleModeView, R.id.ivCycleMode, "field 'ivCycleMode'", ImageView.class);
        this.cycleModeView = cycleModeView;
        // The debouncing listener suppresses rapid repeated clicks before calling the activity
        // handler.
        cycleModeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.setRepeatMode();
            }
        });
        View previousView = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'previous'");
        activity.ivPrevious = Utils.castView(previousView, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        this.previousView = previousView;
        previousView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.previous();
            }
        });
        View playView = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'playMusic'");
        activity.ivPlay = Utils.castView(playView, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        this.playView = playView;
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.playMusic();
            }
        });
        View nextView = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'next'");
        activity.ivNext = Utils.castView(nextView, R.id.ivNext, "field 'ivNext'", ImageView.class);
        this.nextView = nextView;
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.next();
            }
        });
        View favoriteView = Utils.findRequiredView(source, R.id.ivFavorite, "field 'ivFavorite' and method 'Favorite'");
        activity.ivFavorite = Utils.castView(favoriteView, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
        this.favoriteView = favoriteView;
        favoriteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.Favorite();
            }
        });
        activity.lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", PagerUpLayout.class);
        activity.txtStartClockTime = Utils.findRequiredViewAsType(source, R.id.txtStartClockTime, "field 'txtStartClockTime'", TextView.class);
        activity.txtAwakeClockTime = Utils.findRequiredViewAsType(source, R.id.txtAwakeClockTime, "field 'txtAwakeClockTime'", TextView.class);
        activity.llClockTime = Utils.findRequiredViewAsType(source, R.id.llClockTime, "field 'llClockTime'", LinearLayout.class);
        activity.txtClockTime = Utils.findRequiredViewAsType(source, R.id.clockTime, "field 'txtClockTime'", TextView.class);
        activity.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
        // rlCycle has no activity field, only a click handler, so it is found as a plain View.
        View countDownView = Utils.findRequiredView(source, R.id.rlCycle, "method 'setCountDownTime'");
        this.countDownView = countDownView;
        countDownView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.setCountDownTime();
            }
        });
    }

    /**
     * Clears the activity reference first, then nulls each view field and removes each listener,
     * which releases every reference this binder set.
     */
    @Override
    @CallSuper
    public void unbind() {
        SleepLockActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
            activity.musicProgressBar = null;
            activity.sleepTime = null;
            activity.txtMusicName = null;
            activity.ivCycleMode = null;
            activity.ivPrevious = null;
            activity.ivPlay = null;
            activity.ivNext = null;
            activity.ivFavorite = null;
            activity.lockLayout = null;
            activity.txtStartClockTime = null;
            activity.txtAwakeClockTime = null;
            activity.llClockTime = null;
            activity.txtClockTime = null;
            activity.txtCountDown = null;
            this.cycleModeView.setOnClickListener(null);
            this.cycleModeView = null;
            this.previousView.setOnClickListener(null);
            this.previousView = null;
            this.playView.setOnClickListener(null);
            this.playView = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
            this.favoriteView.setOnClickListener(null);
            this.favoriteView = null;
            this.countDownView.setOnClickListener(null);
            this.countDownView = null;
            return;
        }
        // Reached on a second call, because the first call already set activity to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
