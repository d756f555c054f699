/*
 * Stores the mall fragment's message badge, toolbar, list and pull-to-refresh layout on the
 * fragment from the source view. Unbind clears them, once.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the MallFragment view fields. Unbind clears them.
 */
public class MallFragment_ViewBinding<T extends MallFragment> implements Unbinder {
  protected T target;

  public MallFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // msgBadge is taken as a plain View with no type check. Only its presence at the id is
    // required.
    target.msgBadge = finder.findRequiredView(source, R.id.msgBadge, "field 'msgBadge'");
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The id here is recyclerView, unlike the recyclerview id the activity bindings use. The field
    // is mRecyclerView.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of repeating the clears.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgBadge = null;
    target.toolbar = null;
    target.mRecyclerView = null;
    target.ptrLayout = null;
  }
}
