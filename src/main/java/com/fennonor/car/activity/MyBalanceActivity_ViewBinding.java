/*
 * Looks up the balance screen's toolbar and four text views by id in source and stores them on the
 * activity. Unbind nulls the same five fields.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the MyBalanceActivity view fields. Unbind clears them.
 */
public class MyBalanceActivity_ViewBinding<T extends MyBalanceActivity> implements Unbinder {
  protected T target;

  public MyBalanceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A missing id, or a view at one of these four ids that is not a TextView, throws at bind time
    // with the field name in the message.
    target.balanceText = finder.findRequiredViewAsType(source, R.id.balanceText, "field 'balanceText'", TextView.class);
    target.virtualBalanceText = finder.findRequiredViewAsType(source, R.id.virtualBalanceText, "field 'virtualBalanceText'", TextView.class);
    target.unlockBalanceText = finder.findRequiredViewAsType(source, R.id.unlockBalanceText, "field 'unlockBalanceText'", TextView.class);
    target.totalBalanceText = finder.findRequiredViewAsType(source, R.id.totalBalanceText, "field 'totalBalanceText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding spent. The local copy is used for the field resets
    // below.
    this.target = null;

    target.toolbar = null;
    target.balanceText = null;
    target.virtualBalanceText = null;
    target.unlockBalanceText = null;
    target.totalBalanceText = null;
  }
}
