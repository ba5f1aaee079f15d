/*
 * Binds the layout views of a CustomWatchActivity to its fields and routes their clicks to its
 * handler methods, then undoes all of that on request. The constructor looks up each view by
 * resource id inside the given root view, stores it on the activity and attaches debouncing click
 * listeners. Views that take clicks are also kept in fields of this class so that unbind can
 * detach their listeners later. The activity's fields are valid only between construction and
 * unbind, and unbind may run once.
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
 * Implements Unbinder so the owner can release every view reference and click listener through a
 * single unbind call.
 */
public class CustomWatchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind uses its null state to reject a second
   * call.
   */
  private CustomWatchActivity target;

  /**
   * Clickable views are held here, whether or not the activity also has a field for them, so
   * unbind can remove the listener set on exactly this instance.
   */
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
   * ivNoTrans is never stored on the activity, so this field is the only reference unbind has for
   * detaching its listener.
   */
  private View ivNoTransView;

  /**
   * The nine color rows likewise have no activity field and are reached again only through these
   * references.
   */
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
   * Must run on the UI thread after the activity's content view exists, with source as the root
   * that contains every id below. Any missing id stops construction with an exception, so the
   * activity ends up either fully bound or not bound at all.
   */
  @UiThread
  public CustomWatchActivity_ViewBinding(CustomWatchActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance can be cast into an activity field,
    // remembered here and given a listener.
    View view;
    // The quoted description exists only for the exception message raised when the id is missing
    // or the view is not of the requested class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    // The field named progressBar is bound as a TextView, while the ProgressBar is bound
    // separately as progress; a layout change to either id must keep these classes.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TextView.class);
    target.selectPhoto = Utils.findRequiredViewAsType(source, R.id.selectPhoto, "field 'selectPhoto'", TextView.class);
    target.rlSet = Utils.findRequiredViewAsType(source, R.id.rlSet, "field 'rlSet'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.llTransProgress = Utils.findRequiredViewAsType(source, R.id.llTransProgress, "field 'llTransProgress'", LinearLayout.class);
    target.llElement = Utils.findRequiredViewAsType(source, R.id.llElement, "field 'llElement'", LinearLayout.class);
    // Lookup and cast are separate steps here because the plain View is needed again below for
    // storing and for setting the listener.
    view = Utils.findRequiredView(source, R.id.ivTop1, "field 'ivTop1' and method 'onClick'");
    target.ivTop1 = Utils.castView(view, R.id.ivTop1, "field 'ivTop1'", ImageView.class);
    ivTop1View = view;
    // A debouncing listener drops a click that arrives while a previous click is still being
    // handled, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter captured by the closure, not this.target, so
        // clearing the field in unbind does not stop this call; only removing the listener does.
        target.onClick(v);
      }
    });
    // Same pattern as ivTop1; all five top images share onClick, which receives the clicked view
    // to tell them apart.
    view = Utils.findRequiredView(source, R.id.ivTop2, "field 'ivTop2' and method 'onClick'");
    target.ivTop2 = Utils.castView(view, R.id.ivTop2, "field 'ivTop2'", ImageView.class);
    ivTop2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop3, "field 'ivTop3' and method 'onClick'");
    target.ivTop3 = Utils.castView(view, R.id.ivTop3, "field 'ivTop3'", ImageView.class);
    ivTop3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop4, "field 'ivTop4' and method 'onClick'");
    target.ivTop4 = Utils.castView(view, R.id.ivTop4, "field 'ivTop4'", ImageView.class);
    ivTop4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop5, "field 'ivTop5' and method 'onClick'");
    target.ivTop5 = Utils.castView(view, R.id.ivTop5, "field 'ivTop5'", ImageView.class);
    ivTop5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The nine arrow images and the three element texts only get fields and no listeners, so
    // unbind just nulls them.
    target.ivArror1 = Utils.findRequiredViewAsType(source, R.id.ivArror1, "field 'ivArror1'", ImageView.class);
    target.ivArror2 = Utils.findRequiredViewAsType(source, R.id.ivArror2, "field 'ivArror2'", ImageView.class);
    target.ivArror3 = Utils.findRequiredViewAsType(source, R.id.ivArror3, "field 'ivArror3'", ImageView.class);
    target.ivArror4 = Utils.findRequiredViewAsType(source, R.id.ivArror4, "field 'ivArror4'", ImageView.class);
    target.ivArror5 = Utils.findRequiredViewAsType(source, R.id.ivArror5, "field 'ivArror5'", ImageView.class);
    target.ivArror6 = Utils.findRequiredViewAsType(source, R.id.ivArror6, "field 'ivArror6'", ImageView.class);
    target.ivArror7 = Utils.findRequiredViewAsType(source, R.id.ivArror7, "field 'ivArror7'", ImageView.class);
    target.ivArror8 = Utils.findRequiredViewAsType(source, R.id.ivArror8, "field 'ivArror8'", ImageView.class);
    target.ivArror9 = Utils.findRequiredViewAsType(source, R.id.ivArror9, "field 'ivArror9'", ImageView.class);
    target.txtElem1 = Utils.findRequiredViewAsType(source, R.id.txtElem1, "field 'txtElem1'", TextView.class);
    target.txtElem2 = Utils.findRequiredViewAsType(source, R.id.txtElem2, "field 'txtElem2'", TextView.class);
    target.txtElem3 = Utils.findRequiredViewAsType(source, R.id.txtElem3, "field 'txtElem3'", TextView.class);
    // The first element group of six icons all go to onClickEle1 with the clicked view, so that
    // handler must branch on the view or its id.
    view = Utils.findRequiredView(source, R.id.ivEye1, "field 'ivEye1' and method 'onClickEle1'");
    target.ivEye1 = Utils.castView(view, R.id.ivEye1, "field 'ivEye1'", ImageView.class);
    ivEye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate1, "field 'ivDate1' and method 'onClickEle1'");
    target.ivDate1 = Utils.castView(view, R.id.ivDate1, "field 'ivDate1'", ImageView.class);
    ivDate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeek1, "field 'ivWeek1' and method 'onClickEle1'");
    target.ivWeek1 = Utils.castView(view, R.id.ivWeek1, "field 'ivWeek1'", ImageView.class);
    ivWeek1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStep1, "field 'ivStep1' and method 'onClickEle1'");
    target.ivStep1 = Utils.castView(view, R.id.ivStep1, "field 'ivStep1'", ImageView.class);
    ivStep1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHr1, "field 'ivHr1' and method 'onClickEle1'");
    target.ivHr1 = Utils.castView(view, R.id.ivHr1, "field 'ivHr1'", ImageView.class);
    ivHr1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalo1, "field 'ivCalo1' and method 'onClickEle1'");
    target.ivCalo1 = Utils.castView(view, R.id.ivCalo1, "field 'ivCalo1'", ImageView.class);
    ivCalo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    // The second group mirrors the first with the same icon kinds but routes to onClickEle2, so an
    // icon's group is fixed by which handler it calls.
    view = Utils.findRequiredView(source, R.id.ivEye2, "field 'ivEye2' and method 'onClickEle2'");
    target.ivEye2 = Utils.castView(view, R.id.ivEye2, "field 'ivEye2'", ImageView.class);
    ivEye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate2, "field 'ivDate2' and method 'onClickEle2'");
    target.ivDate2 = Utils.castView(view, R.id.ivDate2, "field 'ivDate2'", ImageView.class);
    ivDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeek2, "field 'ivWeek2' and method 'onClickEle2'");
    target.ivWeek2 = Utils.castView(view, R.id.ivWeek2, "field 'ivWeek2'", ImageView.class);
    ivWeek2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStep2, "field 'ivStep2' and method 'onClickEle2'");
    target.ivStep2 = Utils.castView(view, R.id.ivStep2, "field 'ivStep2'", ImageView.class);
    ivStep2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHr2, "field 'ivHr2' and method 'onClickEle2'");
    target.ivHr2 = Utils.castView(view, R.id.ivHr2, "field 'ivHr2'", ImageView.class);
    ivHr2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalo2, "field 'ivCalo2' and method 'onClickEle2'");
    target.ivCalo2 = Utils.castView(view, R.id.ivCalo2, "field 'ivCalo2'", ImageView.class);
    ivCalo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    // Bound as plain fields after the two icon groups; the position of these lines in the
    // constructor does not affect behavior because each lookup is independent.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.llElementLayout = Utils.findRequiredViewAsType(source, R.id.llElementLayout, "field 'llElementLayout'", LinearLayout.class);
    // Found only for its click; onViewClicked takes no argument, so the handler cannot tell which
    // view fired and is tied to this single view.
    view = Utils.findRequiredView(source, R.id.ivNoTrans, "method 'onViewClicked'");
    ivNoTransView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // All nine color rows share onClick2 and pass the clicked view, leaving the choice of color to
    // the handler.
    view = Utils.findRequiredView(source, R.id.rlColor1, "method 'onClick2'");
    rlColor1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor2, "method 'onClick2'");
    rlColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor3, "method 'onClick2'");
    rlColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor4, "method 'onClick2'");
    rlColor4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor5, "method 'onClick2'");
    rlColor5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor6, "method 'onClick2'");
    rlColor6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor7, "method 'onClick2'");
    rlColor7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor8, "method 'onClick2'");
    rlColor8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor9, "method 'onClick2'");
    rlColor9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fields of the activity are
    // still reachable.
    CustomWatchActivity target = this.target;
    // A second call finds target null and throws instead of failing later on the view fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, the instance counts as
    // unbound.
    this.target = null;

    // Nulling the activity's fields means code that touches a view after unbind gets a
    // NullPointerException rather than working on a detached view.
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

    // Each listener's closure holds the activity, so removing it from the view breaks that
    // reference before the view field itself is dropped.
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
    // ivNoTrans and the color rows follow the same order of detaching then nulling, even though
    // the activity never had fields for them.
    ivNoTransView.setOnClickListener(null);
    ivNoTransView = null;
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
    // The last color row finishes the release; after this point none of the view fields of this
    // class holds a view.
    rlColor9View.setOnClickListener(null);
    rlColor9View = null;
  }
}
