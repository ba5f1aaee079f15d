/*
 * Connects SleepMusicActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's field, and wires click listeners that call playMusic, previous, next,
 * setRepeatMode, setCountDownTime and addMusic. Each clickable view is also kept in a field here
 * so that unbind can detach its listener later. unbind clears all of these bindings and can run
 * only once.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.sleep.view.MusicProgressBar;

public class SleepMusicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked there to reject a second call.
   */
  private SleepMusicActivity target;

  /**
   * Clickable views are kept so their listeners can be removed in unbind; views without click
   * handlers need no field.
   */
  private View playView;

  private View previousView;

  private View nextView;

  private View cycleModeView;

  private View countDownView;

  private View addMusicView;

  @UiThread
  public SleepMusicActivity_ViewBinding(final SleepMusicActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw with the quoted description when the id is missing from the
    // layout or the view has another type, so a layout change fails here rather than later.
    target.musicProgressBar = Utils.findRequiredViewAsType(source, R.id.musicProgressBar, "field 'musicProgressBar'", MusicProgressBar.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'playMusic'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    playView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'previous'");
    target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'next'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCycleMode, "field 'ivCycleMode' and method 'setRepeatMode'");
    target.ivCycleMode = Utils.castView(view, R.id.ivCycleMode, "field 'ivCycleMode'", ImageView.class);
    cycleModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRepeatMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCountDown, "field 'txtCountDown' and method 'setCountDownTime'");
    target.txtCountDown = Utils.castView(view, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
    countDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setCountDownTime();
      }
    });
    // The list view and the title view have no click handler, so they are only looked up and
    // stored.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.addMusic, "field 'addMusic' and method 'addMusic'");
    target.addMusic = Utils.castView(view, R.id.addMusic, "field 'addMusic'", TextView.class);
    addMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMusic();
      }
    });
    target.txtMusicName = Utils.findRequiredViewAsType(source, R.id.txtMusicName, "field 'txtMusicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepMusicActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and the listeners drops the references between the views and
    // the activity, so neither keeps the other alive through them.
    target.musicProgressBar = null;
    target.ivAlbum = null;
    target.ivPlay = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.ivCycleMode = null;
    target.txtCountDown = null;
    target.listview = null;
    target.addMusic = null;
    target.txtMusicName = null;

    playView.setOnClickListener(null);
    playView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    cycleModeView.setOnClickListener(null);
    cycleModeView = null;
    countDownView.setOnClickListener(null);
    countDownView = null;
    addMusicView.setOnClickListener(null);
    addMusicView = null;
  }
}
