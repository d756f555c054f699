/*
 * Binds the recyclerview and toolbar fields of AddressListActivity by id, and nulls both in
 * unbind.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the AddressListActivity view fields. Unbind clears them.
 */
public class AddressListActivity_ViewBinding<T extends AddressListActivity> implements Unbinder {
  protected T target;

  public AddressListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookups run in this order, so a layout that lacks recyclerview fails before toolbar is
    // tried.
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.toolbar = null;
  }
}
