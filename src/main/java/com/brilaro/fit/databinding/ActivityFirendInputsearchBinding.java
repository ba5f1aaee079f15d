/*
 * Holds final references to a search view, three text views and a recycler view. A subclass
 * constructor sets them once, and screen code reads them afterwards. _localFieldCount goes to
 * ViewDataBinding unchanged; ActivityFirendInputsearchBindingImpl passes 0 because it observes no
 * fields.
 */
package com.brilaro.fit.databinding;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_firend_inputsearch (written to fit the committed DataBinderMapperImpl and its users):
 * one field per view the code uses.
 */
public abstract class ActivityFirendInputsearchBinding extends ViewDataBinding {
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtSearching;

  @NonNull
  public final TextView txtNoResult;

  @NonNull
  public final RecyclerView recyclerView;

  protected ActivityFirendInputsearchBinding(Object _bindingComponent, View _root, int _localFieldCount, SearchView searchView, TextView txtCancel, TextView txtSearching, TextView txtNoResult, RecyclerView recyclerView) {
    // The parent is set up with the root first; the view fields are stored only after it returns,
    // in the order the subclass passes them.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchView = searchView;
    this.txtCancel = txtCancel;
    this.txtSearching = txtSearching;
    this.txtNoResult = txtNoResult;
    this.recyclerView = recyclerView;
  }
}
