/*
 * Keeps final references to a title bar, a search EditText and four RelativeLayout rows of one
 * inflated layout. Each is set once from the constructor.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.brilaro.fit.ui.widget.view.AppToolBar;

/**
 * Binding of layout activity_add_firend_search (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityAddFirendSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppToolBar titleBar;

  @NonNull
  public final EditText searchBox;

  /**
   * These names are positional: the shown subclass fills firstOption to fourthOption from slots 3
   * to 6, whose layout ids have different names.
   */
  @NonNull
  public final RelativeLayout firstOption;

  @NonNull
  public final RelativeLayout secondOption;

  @NonNull
  public final RelativeLayout thirdOption;

  @NonNull
  public final RelativeLayout fourthOption;

  protected ActivityAddFirendSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, AppToolBar titleBar, EditText searchBox, RelativeLayout firstOption, RelativeLayout secondOption, RelativeLayout thirdOption, RelativeLayout fourthOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.searchBox = searchBox;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.fourthOption = fourthOption;
  }
}
