/*
 * Connects a BaseCustom6621WatchActivity to the views of its layout with ButterKnife, and later
 * removes those connections. The constructor looks up each view by its resource id in a given root
 * view and stores it in the activity's fields. It also registers debounced click listeners that
 * forward to the activity's handlers: onClick, onClickEle1, onClickEle2, onViewClicked and
 * onClick2. Each view that gets a listener is also kept in a private field of this class, so
 * unbind can detach the listener after it has set the activity's fields to null. The constructor
 * must run first, and unbind can succeed only once per instance.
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
 * Implements Unbinder so the activity can hold this object and call unbind when its views should
 * be released; after that call the instance keeps no view or activity references.
 */
public class BaseCustom6621WatchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set in the constructor and cleared at the start of
   * unbind, and a null value is what marks the bindings as already cleared.
   */
  private BaseCustom6621WatchActivity target;

  /**
   * Views with a listener are kept here as plain View references, separate from the activity's
   * fields. unbind nulls the activity's fields before it detaches the listeners, so it needs these
   * references to reach the views. Each of the 27 fields of this kind is set once in the
   * constructor and cleared in unbind.
   */
  private View viewIvTop1;

  private View viewIvTop2;

  private View viewIvTop3;

  private View viewIvTop4;

  private View viewIvTop5;

  private View viewIvEye1;

  private View viewIvDate1;

  private View viewIvWeek1;

  private View viewIvStep1;

  private View viewIvHr1;

  private View viewIvCalo1;

  private View viewIvEye2;

  private View viewIvDate2;

  private View viewIvWeek2;

  private View viewIvStep2;

  private View viewIvHr2;

  private View viewIvCalo2;

  /**
   * Holds the ivNoTrans view, which has no field in the activity and is bound only for its click
   * listener; this field is the only reference through which unbind can remove that listener.
   */
  private View viewIvNoTrans;

  /**
   * The nine color rows rlColor1 to rlColor9 are, like ivNoTrans, bound only for clicks, and all
   * share the onClick2 handler, which receives the clicked view as its argument.
   */
  private View viewRlColor1;

  private View viewRlColor2;

  private View viewRlColor3;

  private View viewRlColor4;

  private View viewRlColor5;

  private View viewRlColor6;

  private View viewRlColor7;

  private View viewRlColor8;

  private View viewRlColor9;

  /**
   * Must be called on the main thread, as the annotation states, and before unbind. Every lookup
   * uses the required variants of ButterKnife's Utils. A layout that lacks any listed id, or has a
   * view of another type for a typed field, makes this constructor throw an IllegalStateException
   * rather than leave a field null. The quoted strings name the field or method in that error
   * message.
   */
  @UiThread
  public BaseCustom6621WatchActivity_ViewBinding(final BaseCustom6621WatchActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup result is cast
    // into the activity's field and also stored in this class's own field.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AppToolBar.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    // progressBar is bound as a TextView, while the ProgressBar widget goes into the field named
    // progress; code that changes either must keep the layout types matching these classes.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", TextView.class);
    target.selectPhoto = Utils.findRequiredViewAsType(source, R.id.selectPhoto, "field 'selectPhoto'", TextView.class);
    target.rlSet = Utils.findRequiredViewAsType(source, R.id.rlSet, "field 'rlSet'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.llTransProgress = Utils.findRequiredViewAsType(source, R.id.llTransProgress, "field 'llTransProgress'", LinearLayout.class);
    target.llElement = Utils.findRequiredViewAsType(source, R.id.llElement, "field 'llElement'", LinearLayout.class);
    // The description names both the field and the handler because this one lookup serves both.
    // The untyped findRequiredView runs first and castView afterwards, so the same View object can
    // also be passed to setOnClickListener.
    view = Utils.findRequiredView(source, R.id.ivTop1, "field 'ivTop1' and method 'onClick'");
    target.ivTop1 = Utils.castView(view, R.id.ivTop1, "field 'ivTop1'", ImageView.class);
    // Saved so unbind can clear the listener after target.ivTop1 has already been set to null.
    viewIvTop1 = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until a
    // reset posted to the main thread has run, so a rapid double tap calls the handler once. The
    // anonymous listener captures the final target parameter, which ties the activity to this view
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five top image views share onClick, so the view argument is the only hint of which
        // one was pressed.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop2, "field 'ivTop2' and method 'onClick'");
    target.ivTop2 = Utils.castView(view, R.id.ivTop2, "field 'ivTop2'", ImageView.class);
    viewIvTop2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop3, "field 'ivTop3' and method 'onClick'");
    target.ivTop3 = Utils.castView(view, R.id.ivTop3, "field 'ivTop3'", ImageView.class);
    viewIvTop3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop4, "field 'ivTop4' and method 'onClick'");
    target.ivTop4 = Utils.castView(view, R.id.ivTop4, "field 'ivTop4'", ImageView.class);
    viewIvTop4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTop5, "field 'ivTop5' and method 'onClick'");
    target.ivTop5 = Utils.castView(view, R.id.ivTop5, "field 'ivTop5'", ImageView.class);
    viewIvTop5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The nine ivArror images and the three txtElem texts get only fields and no listeners, so
    // this class keeps no extra reference to them, and unbind only sets them to null in the
    // activity.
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
    // ivEye1, ivDate1, ivWeek1, ivStep1, ivHr1 and ivCalo1 form a group of six that all forward to
    // onClickEle1; the matching views ending in 2 form a second group that forwards to
    // onClickEle2.
    view = Utils.findRequiredView(source, R.id.ivEye1, "field 'ivEye1' and method 'onClickEle1'");
    target.ivEye1 = Utils.castView(view, R.id.ivEye1, "field 'ivEye1'", ImageView.class);
    viewIvEye1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate1, "field 'ivDate1' and method 'onClickEle1'");
    target.ivDate1 = Utils.castView(view, R.id.ivDate1, "field 'ivDate1'", ImageView.class);
    viewIvDate1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeek1, "field 'ivWeek1' and method 'onClickEle1'");
    target.ivWeek1 = Utils.castView(view, R.id.ivWeek1, "field 'ivWeek1'", ImageView.class);
    viewIvWeek1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStep1, "field 'ivStep1' and method 'onClickEle1'");
    target.ivStep1 = Utils.castView(view, R.id.ivStep1, "field 'ivStep1'", ImageView.class);
    viewIvStep1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHr1, "field 'ivHr1' and method 'onClickEle1'");
    target.ivHr1 = Utils.castView(view, R.id.ivHr1, "field 'ivHr1'", ImageView.class);
    viewIvHr1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalo1, "field 'ivCalo1' and method 'onClickEle1'");
    target.ivCalo1 = Utils.castView(view, R.id.ivCalo1, "field 'ivCalo1'", ImageView.class);
    viewIvCalo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle1(v);
      }
    });
    // Start of the second group of six; apart from the ids and the handler, it follows the same
    // find, cast, store and register steps as the first group.
    view = Utils.findRequiredView(source, R.id.ivEye2, "field 'ivEye2' and method 'onClickEle2'");
    target.ivEye2 = Utils.castView(view, R.id.ivEye2, "field 'ivEye2'", ImageView.class);
    viewIvEye2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate2, "field 'ivDate2' and method 'onClickEle2'");
    target.ivDate2 = Utils.castView(view, R.id.ivDate2, "field 'ivDate2'", ImageView.class);
    viewIvDate2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeek2, "field 'ivWeek2' and method 'onClickEle2'");
    target.ivWeek2 = Utils.castView(view, R.id.ivWeek2, "field 'ivWeek2'", ImageView.class);
    viewIvWeek2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStep2, "field 'ivStep2' and method 'onClickEle2'");
    target.ivStep2 = Utils.castView(view, R.id.ivStep2, "field 'ivStep2'", ImageView.class);
    viewIvStep2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHr2, "field 'ivHr2' and method 'onClickEle2'");
    target.ivHr2 = Utils.castView(view, R.id.ivHr2, "field 'ivHr2'", ImageView.class);
    viewIvHr2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCalo2, "field 'ivCalo2' and method 'onClickEle2'");
    target.ivCalo2 = Utils.castView(view, R.id.ivCalo2, "field 'ivCalo2'", ImageView.class);
    viewIvCalo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEle2(v);
      }
    });
    // txtTips and llElementLayout are plain fields without listeners, so they are only looked up,
    // cast and later nulled.
    target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
    target.llElementLayout = Utils.findRequiredViewAsType(source, R.id.llElementLayout, "field 'llElementLayout'", LinearLayout.class);
    // The description mentions only the method, since the activity keeps no field for ivNoTrans; a
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.ivNoTrans, "method 'onViewClicked'");
    viewIvNoTrans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, onViewClicked takes no argument, so the listener discards the
        // View it receives.
        target.onViewClicked();
      }
    });
    // rlColor1 is found without a cast because only its click is needed; the result goes straight
    // into viewRlColor1.
    view = Utils.findRequiredView(source, R.id.rlColor1, "method 'onClick2'");
    viewRlColor1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor2, "method 'onClick2'");
    viewRlColor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor3, "method 'onClick2'");
    viewRlColor3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor4, "method 'onClick2'");
    viewRlColor4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor5, "method 'onClick2'");
    viewRlColor5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor6, "method 'onClick2'");
    viewRlColor6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor7, "method 'onClick2'");
    viewRlColor7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor8, "method 'onClick2'");
    viewRlColor8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
    // Last of the nine color rows; after it, every activity field that unbind later clears has
    // been assigned.
    view = Utils.findRequiredView(source, R.id.rlColor9, "method 'onClick2'");
    viewRlColor9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick2(v);
      }
    });
  }

  /**
   * Releases everything the constructor bound; the annotation requires any overriding subclass to
   * call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the rest of the method can still reach the
    // activity.
    BaseCustom6621WatchActivity target = this.target;
    // A second call finds target null and fails here. Without this check, the clearing steps would
    // run on fields that are already null, and the first setOnClickListener would throw a
    // NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps so the instance counts as unbound, while the remaining lines
    // work through the local copy.
    this.target = null;

    // Sets each of the 39 view fields the constructor filled back to null, so the activity no
    // longer holds the layout's views through them.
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

    // Listeners are removed after the activity's fields are cleared, using this class's own
    // references. Dropping each listener breaks the link from the view back to the activity that
    // the anonymous listener holds. Nulling the field then drops this class's hold on the view.
    viewIvTop1.setOnClickListener(null);
    viewIvTop1 = null;
    viewIvTop2.setOnClickListener(null);
    viewIvTop2 = null;
    viewIvTop3.setOnClickListener(null);
    viewIvTop3 = null;
    viewIvTop4.setOnClickListener(null);
    viewIvTop4 = null;
    viewIvTop5.setOnClickListener(null);
    viewIvTop5 = null;
    viewIvEye1.setOnClickListener(null);
    viewIvEye1 = null;
    viewIvDate1.setOnClickListener(null);
    viewIvDate1 = null;
    viewIvWeek1.setOnClickListener(null);
    viewIvWeek1 = null;
    viewIvStep1.setOnClickListener(null);
    viewIvStep1 = null;
    viewIvHr1.setOnClickListener(null);
    viewIvHr1 = null;
    viewIvCalo1.setOnClickListener(null);
    viewIvCalo1 = null;
    viewIvEye2.setOnClickListener(null);
    viewIvEye2 = null;
    viewIvDate2.setOnClickListener(null);
    viewIvDate2 = null;
    viewIvWeek2.setOnClickListener(null);
    viewIvWeek2 = null;
    viewIvStep2.setOnClickListener(null);
    viewIvStep2 = null;
    viewIvHr2.setOnClickListener(null);
    viewIvHr2 = null;
    viewIvCalo2.setOnClickListener(null);
    viewIvCalo2 = null;
    // ivNoTrans and the nine color rows can only be reached through these fields, because the
    // activity has no fields for them.
    viewIvNoTrans.setOnClickListener(null);
    viewIvNoTrans = null;
    viewRlColor1.setOnClickListener(null);
    viewRlColor1 = null;
    viewRlColor2.setOnClickListener(null);
    viewRlColor2 = null;
    viewRlColor3.setOnClickListener(null);
    viewRlColor3 = null;
    viewRlColor4.setOnClickListener(null);
    viewRlColor4 = null;
    viewRlColor5.setOnClickListener(null);
    viewRlColor5 = null;
    viewRlColor6.setOnClickListener(null);
    viewRlColor6 = null;
    viewRlColor7.setOnClickListener(null);
    viewRlColor7 = null;
    viewRlColor8.setOnClickListener(null);
    viewRlColor8 = null;
    // Last of the 27 listener views; after this step the instance holds neither views nor the
    // activity.
    viewRlColor9.setOnClickListener(null);
    viewRlColor9 = null;
  }
}
