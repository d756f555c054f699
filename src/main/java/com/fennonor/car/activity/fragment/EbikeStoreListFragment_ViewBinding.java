/*
 * Binds the store list fragment's sliding panel, toolbar and list from the source view. Unbind
 * nulls them, once only.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Fills the EbikeStoreListFragment view fields. Unbind clears them.
 */
public class EbikeStoreListFragment_ViewBinding<T extends EbikeStoreListFragment> implements Unbinder {
  protected T target;

  public EbikeStoreListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Uses the same ids as the ebike list binding (sliding_layout, toolbar, rv_list), mapped to
    // the same field names.
    target.mLayout = finder.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard turns a repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.toolbar = null;
    target.mRecyclerView = null;
  }
}
