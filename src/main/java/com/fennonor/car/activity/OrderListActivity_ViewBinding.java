/*
 * Stores the order list screen's toolbar, two refresh layouts and list on the activity by id.
 * Unbind clears them and may run only once.
 */
package com.fennonor.car.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the OrderListActivity view fields. Unbind clears them.
 */
public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  public OrderListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // emptyLayout and ptrLayout each require a SwipeRefreshLayout under a distinct id. Changing
    // either view's type in the layout breaks binding here.
    target.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", SwipeRefreshLayout.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException rather than nulling fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emptyLayout = null;
    target.ptrLayout = null;
    target.recyclerview = null;
  }
}
