/*
 * Holds final references to a tool bar, a text view, a tab layout and a view pager, each set once
 * by a subclass constructor and fixed afterwards. ActivityMyFriendBindingImpl supplies the views
 * and a local field count of 0.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of layout activity_my_friend (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityMyFriendBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar toolBar;

  @NonNull
  public final TextView txtAddFriend;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  protected ActivityMyFriendBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar toolBar, TextView txtAddFriend, TabLayout tabLayout, ViewPager viewPager) {
    // ViewDataBinding gets the root and field count before the four views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolBar = toolBar;
    this.txtAddFriend = txtAddFriend;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
