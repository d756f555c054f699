/*
 * Assigns MyWalletActivity's six view fields by resource id when constructed and sets them back to
 * null in unbind. findRequiredViewAsType fails if a view is missing from source or is of another
 * type, so the layout must contain all six ids with matching classes.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  public MyWalletActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.balance = finder.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.balanceUnit = finder.findRequiredViewAsType(source, R.id.balanceUnit, "field 'balanceUnit'", TextView.class);
    target.depositStatus = finder.findRequiredViewAsType(source, R.id.depositStatus, "field 'depositStatus'", TextView.class);
    target.walletLayout = finder.findRequiredViewAsType(source, R.id.walletLayout, "field 'walletLayout'", LinearLayout.class);
    target.depositLayout = finder.findRequiredViewAsType(source, R.id.depositLayout, "field 'depositLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.balance = null;
    target.balanceUnit = null;
    target.depositStatus = null;
    target.walletLayout = null;
    target.depositLayout = null;

    this.target = null;
  }
}
