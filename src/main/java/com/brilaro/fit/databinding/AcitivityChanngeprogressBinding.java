/*
 * Holds typed references to the views of one layout for Android data binding, on top of
 * ViewDataBinding. A subclass passes the inflated root and each view into the protected
 * constructor. That constructor first hands the base-class arguments up, then stores every view in
 * a public final field, so the references stay fixed for the binding's lifetime. Callers read the
 * fields directly instead of looking views up by id.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.ChanllengeExpandView;
import com.brilaro.fit.ui.widget.view.DragView;

/**
 * Binding of layout acitivity_channgeprogress (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class AcitivityChanngeprogressBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar titleBar;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView ivChallengeBg;

  @NonNull
  public final TextView txtChallengeTime;

  @NonNull
  public final TextView txtRemainTime;

  @NonNull
  public final TextView txtSuccessCondition;

  @NonNull
  public final TextView txtIntegral;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout rankLayout;

  /**
   * The DragView is exposed as bottomPanel, while the field named dragView below holds a
   * ChanllengeExpandView; check the declared type, not the name, when using either.
   */
  @NonNull
  public final DragView bottomPanel;

  @NonNull
  public final ListView rankList;

  @NonNull
  public final ChanllengeExpandView dragView;

  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final LinearLayout sendingLayout;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final Button btnSend;

  /**
   * Parameters after the first three arrive in the same order as the field declarations. A caller
   * must keep that order, because adjacent arguments of one type, such as the four TextViews,
   * would otherwise be swapped without any compile error.
   */
  protected AcitivityChanngeprogressBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar titleBar, RelativeLayout headerLayout, ImageView ivChallengeBg, TextView txtChallengeTime, TextView txtRemainTime, TextView txtSuccessCondition, TextView txtIntegral, LinearLayout rootLayout, FrameLayout rankLayout, DragView bottomPanel, ListView rankList, ChanllengeExpandView dragView, RecyclerView rvComment, LinearLayout sendingLayout, ImageView ivLoading, EditText etComment, Button btnSend) {
    // Java requires the base constructor to run first; it receives the binding component, root
    // view and count of observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.headerLayout = headerLayout;
    this.ivChallengeBg = ivChallengeBg;
    this.txtChallengeTime = txtChallengeTime;
    this.txtRemainTime = txtRemainTime;
    this.txtSuccessCondition = txtSuccessCondition;
    this.txtIntegral = txtIntegral;
    this.rootLayout = rootLayout;
    this.rankLayout = rankLayout;
    this.bottomPanel = bottomPanel;
    this.rankList = rankList;
    this.dragView = dragView;
    this.rvComment = rvComment;
    this.sendingLayout = sendingLayout;
    this.ivLoading = ivLoading;
    this.etComment = etComment;
    this.btnSend = btnSend;
  }
}
