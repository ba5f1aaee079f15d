/*
 * Holds final references to the views of one inflated layout. They arrive through the protected
 * constructor, which a subclass calls with views it has already looked up. Each argument is stored
 * once in the field of the same name and never reassigned. Nothing here binds data, so reading the
 * fields is all this type offers.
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
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.DragView;

/**
 * Binding of layout acitivity_channgerank2 (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class AcitivityChanngerank2Binding extends ViewDataBinding {
  @NonNull
  public final AppToolBar titleBar;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final TextView txtChallengeGoal;

  @NonNull
  public final TextView txtTimeRange;

  @NonNull
  public final TextView txtResultContent;

  @NonNull
  public final TextView txtIntegral;

  @NonNull
  public final LinearLayout topRankLayout;

  /**
   * The rank blocks come in the order second, first, third, both in these fields and in the
   * constructor parameters. A subclass that passes views by position must follow that order, not
   * rank order.
   */
  @NonNull
  public final LinearLayout secondRankLayout;

  @NonNull
  public final CircleImageView ivSecondHead;

  @NonNull
  public final ImageView secondPlaceMark;

  @NonNull
  public final TextView txtSecondName;

  @NonNull
  public final TextView txtSecondValue;

  /**
   * Unlike the second and third blocks, the first block has no place-mark ImageView. It takes
   * three views after its layout instead of four.
   */
  @NonNull
  public final LinearLayout firstRankLayout;

  @NonNull
  public final CircleImageView ivFirstHead;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtFirstValue;

  @NonNull
  public final LinearLayout thirdRankLayout;

  @NonNull
  public final CircleImageView ivThirdHead;

  @NonNull
  public final ImageView thirdPlaceMark;

  @NonNull
  public final TextView txtThirdName;

  @NonNull
  public final TextView txtThirdValue;

  /**
   * The fields from rootLayout to btnSend follow the third rank block, in the same order as in the
   * constructor.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout rankLayout;

  @NonNull
  public final DragView dragView;

  @NonNull
  public final ListView rankList;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final Button btnSend;

  protected AcitivityChanngerank2Binding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar titleBar, RelativeLayout rlHeader, LinearLayout summaryLayout, TextView txtChallengeGoal, TextView txtTimeRange, TextView txtResultContent, TextView txtIntegral, LinearLayout topRankLayout, LinearLayout secondRankLayout, CircleImageView ivSecondHead, ImageView secondPlaceMark, TextView txtSecondName, TextView txtSecondValue, LinearLayout firstRankLayout, CircleImageView ivFirstHead, TextView txtFirstName, TextView txtFirstValue, LinearLayout thirdRankLayout, CircleImageView ivThirdHead, ImageView thirdPlaceMark, TextView txtThirdName, TextView txtThirdValue, LinearLayout rootLayout, FrameLayout rankLayout, DragView dragView, ListView rankList, RecyclerView rvComments, LinearLayout loadingLayout, ImageView ivLoading, EditText etComment, Button btnSend) {
    // _localFieldCount sets how many observable fields the superclass tracks, and the shown
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.rlHeader = rlHeader;
    this.summaryLayout = summaryLayout;
    this.txtChallengeGoal = txtChallengeGoal;
    this.txtTimeRange = txtTimeRange;
    this.txtResultContent = txtResultContent;
    this.txtIntegral = txtIntegral;
    this.topRankLayout = topRankLayout;
    this.secondRankLayout = secondRankLayout;
    this.ivSecondHead = ivSecondHead;
    this.secondPlaceMark = secondPlaceMark;
    this.txtSecondName = txtSecondName;
    this.txtSecondValue = txtSecondValue;
    this.firstRankLayout = firstRankLayout;
    this.ivFirstHead = ivFirstHead;
    this.txtFirstName = txtFirstName;
    this.txtFirstValue = txtFirstValue;
    this.thirdRankLayout = thirdRankLayout;
    this.ivThirdHead = ivThirdHead;
    this.thirdPlaceMark = thirdPlaceMark;
    this.txtThirdName = txtThirdName;
    this.txtThirdValue = txtThirdValue;
    this.rootLayout = rootLayout;
    this.rankLayout = rankLayout;
    this.dragView = dragView;
    this.rankList = rankList;
    this.rvComments = rvComments;
    this.loadingLayout = loadingLayout;
    this.ivLoading = ivLoading;
    this.etComment = etComment;
    this.btnSend = btnSend;
  }
}
