/*
 * Connects RtkCustomWatchActivity to its inflated layout. The constructor finds views under the
 * given root and stores the typed ones in the activity's fields. It sends taps to five activity
 * handlers: onClick for the top images, onClickEle1 and onClickEle2 for the two icon rows,
 * onViewClicked for the two buttons and onClick2 for the colour tiles. Each tap reaches the
 * activity through a debounced listener that closes over the constructor's activity argument, not
 * over this binding's field. After unbind() the activity's bound fields are null again, and the
 * binding cannot be reused.
 */
package com.brilaro.fit.ui.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binds RtkCustomWatchActivity's views: five ivTop images, two rows of element icons (the ones
 * ending in 1 and 2), nine rlColor tiles and the ivNoTrans and cancelButton buttons. Each
 * clickable view is also stored here so unbind() can remove its listener.
 */
public class RtkCustomWatchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind(). A null value marks the binding as already
   * cleared.
   */
  private RtkCustomWatchActivity activity;

  private View ivTop1View;

  private View ivTop2View;

  private View ivTop3View;

  private View ivTop4View;

  private View ivTop5View;

  private View ivEye1View;

  private View ivDate1View;

  private View ivWeek1View;

  private View ivStep1View;

  private View ivHr1View;

  private View ivCalo1View;

  private View ivEye2View;

  private View ivDate2View;

  private View ivWeek2View;

  private View ivStep2View;

  private View ivHr2View;

  private View ivCalo2View;

  /**
   * The two buttons and the nine colour tiles are never written into activity fields. The activity
   * holds no reference to them, and only this binding can still reach them.
   */
  private View noTransView;

  private View cancelButtonView;

  private View rlColor1View;

  private View rlColor2View;

  private View rlColor3View;

  private View rlColor4View;

  private View rlColor5View;

  private View rlColor6View;

  private View rlColor7View;

  private View rlColor8View;

  private View rlColor9View;

  /**
   * Must run on the main thread. Any missing id or wrong view class throws IllegalStateException,
   * and the quoted description appears in the message. The constructor then never finishes, so no
   * half-bound binding object ever exists.
   */
  @UiThread
  public RtkCustomWatchActivity_ViewBinding(final RtkCustomWatchActivity activity, View source) {
    this.activity = activity;

    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    activity.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    // The progressBar id is cast to TextView, while ProgressBar is bound from the progress id a
    // few lines below. A ProgressBar placed at the progressBar id would fail this cast.
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TextView.class);
    activity.selectPhoto = Utils.findRequiredViewAsType(source, R.id.selectPhoto, "field 'selectPhoto'", TextView.class);
    activity.rlSet = Utils.findRequiredViewAsType(source, R.id.rlSet, "field 'rlSet'", RelativeLayout.class);
    activity.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    activity.llTransProgress = Utils.findRequiredViewAsType(source, R.id.llTransProgress, "field 'llTransProgress'", LinearLayout.class);
    activity.llElement = Utils.findRequiredViewAsType(source, R.id.llElement, "field 'llElement'", LinearLayout.class);
    // One local variable is reused for every clickable view. Its value must be copied into the
    // matching View field before the next lookup overwrites it.
    View view;
    // The lookup and the cast are split because the same view is stored as a typed field and also
    // gets a listener. The description names both uses, so an error points at either one.
    view = Utils.findRequiredView(source, R.id.ivTop1, "field 'ivTop1' and method 'onClick'");
    activity.ivTop1 = Utils.castView(view, R.id.ivTop1, "field 'ivTop1'", ImageView.class);
    ivTop1View = view;
    // The debouncing listener drops a tap that arrives before the previous tap's re-enable has run
    // on the main thread. A quick double tap therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed in, so a single onClick can serve all five top images by
        // looking at v.
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop2, "field 'ivTop2' and method 'onClick'");
    activity.ivTop2 = Utils.castView(view, R.id.ivTop2, "field 'ivTop2'", ImageView.class);
    ivTop2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop3, "field 'ivTop3' and method 'onClick'");
    activity.ivTop3 = Utils.castView(view, R.id.ivTop3, "field 'ivTop3'", ImageView.class);
    ivTop3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop4, "field 'ivTop4' and method 'onClick'");
    activity.ivTop4 = Utils.castView(view, R.id.ivTop4, "field 'ivTop4'", ImageView.class);
    ivTop4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop5, "field 'ivTop5' and method 'onClick'");
    activity.ivTop5 = Utils.castView(view, R.id.ivTop5, "field 'ivTop5'", ImageView.class);
    ivTop5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    // The nine arrow images get no listener and are only typed lookups.
    activity.ivArror1 = Utils.findRequiredViewAsType(source, R.id.ivArror1, "field 'ivArror1'", ImageView.class);
    activity.ivArror2 = Utils.findRequiredViewAsType(source, R.id.ivArror2, "field 'ivArror2'", ImageView.class);
    activity.ivArror3 = Utils.findRequiredViewAsType(source, R.id.ivArror3, "field 'ivArror3'", ImageView.class);
    activity.ivArror4 = Utils.findRequiredViewAsType(source, R.id.ivArror4, "field 'ivArror4'", ImageView.class);
    activity.ivArror5 = Utils.findRequiredViewAsType(source, R.id.ivArror5, "field 'ivArror5'", ImageView.class);
    activity.ivArror6 = Utils.findRequiredViewAsType(source, R.id.ivArror6, "field 'ivArror6'", ImageView.class);
    activity.ivArror7 = Utils.findRequiredViewAsType(source, R.id.ivArror7, "field 'ivArror7'", ImageView.class);
    activity.ivArror8 = Utils.findRequiredViewAsType(source, R.id.ivArror8, "field 'ivArror8'", ImageView.class);
    activity.ivArror9 = Utils.findRequiredViewAsType(source, R.id.ivArror9, "field 'ivArror9'", ImageView.class);
    activity.txtElem1 = Utils.findRequiredViewAsType(source, R.id.txtElem1, "field 'txtElem1'", TextView.class);
    activity.txtElem2 = Utils.findRequiredViewAsType(source, R.id.txtElem2, "field 'txtElem2'", TextView.class);
    activity.txtElem3 = Utils.findRequiredViewAsType(source, R.id.txtElem3, "field 'txtElem3'", TextView.class);
    // First icon row: all six views report to onClickEle1, and the second row below reports to
    // onClickEle2. The handler shows which row was tapped, and v shows which icon.
    view = Utils.findRequiredView(source, R.id.ivEye1, "field 'ivEye1' and method 'onClickEle1'");
    activity.ivEye1 = Utils.castView(view, R.id.ivEye1, "field 'ivEye1'", ImageView.class);
    ivEye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate1, "field 'ivDate1' and method 'onClickEle1'");
    activity.ivDate1 = Utils.castView(view, R.id.ivDate1, "field 'ivDate1'", ImageView.class);
    ivDate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeek1, "field 'ivWeek1' and method 'onClickEle1'");
    activity.ivWeek1 = Utils.castView(view, R.id.ivWeek1, "field 'ivWeek1'", ImageView.class);
    ivWeek1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStep1, "field 'ivStep1' and method 'onClickEle1'");
    activity.ivStep1 = Utils.castView(view, R.id.ivStep1, "field 'ivStep1'", ImageView.class);
    ivStep1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHr1, "field 'ivHr1' and method 'onClickEle1'");
    activity.ivHr1 = Utils.castView(view, R.id.ivHr1, "field 'ivHr1'", ImageView.class);
    ivHr1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalo1, "field 'ivCalo1' and method 'onClickEle1'");
    activity.ivCalo1 = Utils.castView(view, R.id.ivCalo1, "field 'ivCalo1'", ImageView.class);
    ivCalo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle1(v);
      }
    });
    // Second row: it has the same six kinds of icon and the same pattern, but a different handler.
    view = Utils.findRequiredView(source, R.id.ivEye2, "field 'ivEye2' and method 'onClickEle2'");
    activity.ivEye2 = Utils.castView(view, R.id.ivEye2, "field 'ivEye2'", ImageView.class);
    ivEye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate2, "field 'ivDate2' and method 'onClickEle2'");
    activity.ivDate2 = Utils.castView(view, R.id.ivDate2, "field 'ivDate2'", ImageView.class);
    ivDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeek2, "field 'ivWeek2' and method 'onClickEle2'");
    activity.ivWeek2 = Utils.castView(view, R.id.ivWeek2, "field 'ivWeek2'", ImageView.class);
    ivWeek2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStep2, "field 'ivStep2' and method 'onClickEle2'");
    activity.ivStep2 = Utils.castView(view, R.id.ivStep2, "field 'ivStep2'", ImageView.class);
    ivStep2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHr2, "field 'ivHr2' and method 'onClickEle2'");
    activity.ivHr2 = Utils.castView(view, R.id.ivHr2, "field 'ivHr2'", ImageView.class);
    ivHr2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalo2, "field 'ivCalo2' and method 'onClickEle2'");
    activity.ivCalo2 = Utils.castView(view, R.id.ivCalo2, "field 'ivCalo2'", ImageView.class);
    ivCalo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickEle2(v);
      }
    });
    activity.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    activity.llElementLayout = Utils.findRequiredViewAsType(source, R.id.llElementLayout, "field 'llElementLayout'", LinearLayout.class);
    // Looked up only for its click. The description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.ivNoTrans, "method 'onViewClicked'");
    noTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no argument, so this call and the one from cancelButton are
        // identical. The call itself gives the activity no sign of which button was tapped.
        activity.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onViewClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    // The colour tiles all share onClick2 and receive the tapped view, like the top images do with
    // onClick.
    view = Utils.findRequiredView(source, R.id.rlColor1, "method 'onClick2'");
    rlColor1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor2, "method 'onClick2'");
    rlColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor3, "method 'onClick2'");
    rlColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor4, "method 'onClick2'");
    rlColor4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor5, "method 'onClick2'");
    rlColor5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor6, "method 'onClick2'");
    rlColor6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor7, "method 'onClick2'");
    rlColor7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor8, "method 'onClick2'");
    rlColor8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor9, "method 'onClick2'");
    rlColor9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener stays attached until unbind(). Until then, every tile keeps the activity
        // reachable through the captured reference.
        activity.onClick2(v);
      }
    });
  }

  /**
   * Clears every activity field set in the constructor and detaches all 28 click listeners. A
   * binding can be unbound only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the activity's fields can still be cleared after this.activity
    // has been set to null.
    RtkCustomWatchActivity target = this.activity;
    // Calling unbind() a second time always ends here, because the first call left the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Only fields that the constructor assigned on the activity are reset. The tiles and the two
    // buttons never had activity fields.
    target.toolbar = null;
    target.ivPic = null;
    target.progressBar = null;
    target.selectPhoto = null;
    target.rlSet = null;
    target.progress = null;
    target.llTransProgress = null;
    target.llElement = null;
    target.ivTop1 = null;
    target.ivTop2 = null;
    target.ivTop3 = null;
    target.ivTop4 = null;
    target.ivTop5 = null;
    target.ivArror1 = null;
    target.ivArror2 = null;
    target.ivArror3 = null;
    target.ivArror4 = null;
    target.ivArror5 = null;
    target.ivArror6 = null;
    target.ivArror7 = null;
    target.ivArror8 = null;
    target.ivArror9 = null;
    target.txtElem1 = null;
    target.txtElem2 = null;
    target.txtElem3 = null;
    target.ivEye1 = null;
    target.ivDate1 = null;
    target.ivWeek1 = null;
    target.ivStep1 = null;
    target.ivHr1 = null;
    target.ivCalo1 = null;
    target.ivEye2 = null;
    target.ivDate2 = null;
    target.ivWeek2 = null;
    target.ivStep2 = null;
    target.ivHr2 = null;
    target.ivCalo2 = null;
    target.txtTips = null;
    target.llElementLayout = null;

    // The view holds the listener, and the listener holds the activity. Detaching comes first so
    // the view no longer reaches the activity once this binding forgets it.
    ivTop1View.setOnClickListener(null);
    ivTop1View = null;
    ivTop2View.setOnClickListener(null);
    ivTop2View = null;
    ivTop3View.setOnClickListener(null);
    ivTop3View = null;
    ivTop4View.setOnClickListener(null);
    ivTop4View = null;
    ivTop5View.setOnClickListener(null);
    ivTop5View = null;
    ivEye1View.setOnClickListener(null);
    ivEye1View = null;
    ivDate1View.setOnClickListener(null);
    ivDate1View = null;
    ivWeek1View.setOnClickListener(null);
    ivWeek1View = null;
    ivStep1View.setOnClickListener(null);
    ivStep1View = null;
    ivHr1View.setOnClickListener(null);
    ivHr1View = null;
    ivCalo1View.setOnClickListener(null);
    ivCalo1View = null;
    ivEye2View.setOnClickListener(null);
    ivEye2View = null;
    ivDate2View.setOnClickListener(null);
    ivDate2View = null;
    ivWeek2View.setOnClickListener(null);
    ivWeek2View = null;
    ivStep2View.setOnClickListener(null);
    ivStep2View = null;
    ivHr2View.setOnClickListener(null);
    ivHr2View = null;
    ivCalo2View.setOnClickListener(null);
    ivCalo2View = null;
    noTransView.setOnClickListener(null);
    noTransView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    // None of these View fields can be null at this point: a constructed binding has assigned all
    // of them, and a second unbind() has already thrown above.
    rlColor1View.setOnClickListener(null);
    rlColor1View = null;
    rlColor2View.setOnClickListener(null);
    rlColor2View = null;
    rlColor3View.setOnClickListener(null);
    rlColor3View = null;
    rlColor4View.setOnClickListener(null);
    rlColor4View = null;
    rlColor5View.setOnClickListener(null);
    rlColor5View = null;
    rlColor6View.setOnClickListener(null);
    rlColor6View = null;
    rlColor7View.setOnClickListener(null);
    rlColor7View = null;
    rlColor8View.setOnClickListener(null);
    rlColor8View = null;
    rlColor9View.setOnClickListener(null);
    // Once this returns, the binding holds no views and no activity. Any later unbind() fails the
    // null check at the top.
    rlColor9View = null;
  }
}
