/*
 * Binds the toolbar and the depositText view of DepositBackActivity by id, and nulls both in
 * unbind.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the DepositBackActivity view fields. Unbind clears them.
 */
public class DepositBackActivity_ViewBinding<T extends DepositBackActivity> implements Unbinder {
  protected T target;

  public DepositBackActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.depositText = finder.findRequiredViewAsType(source, R.id.depositText, "field 'depositText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw instead of clearing the fields twice.
    this.target = null;

    target.toolbar = null;
    target.depositText = null;
  }
}
