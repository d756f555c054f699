/*
 * Hands ButterKnife a MyBalanceActivity_ViewBinding for the target activity; the returned Unbinder
 * later clears those view fields.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyBalanceActivity_ViewBinder implements ViewBinder<MyBalanceActivity> {
  @Override
  public Unbinder bind(Finder finder, MyBalanceActivity target, Object source) {
    return new MyBalanceActivity_ViewBinding<>(target, finder, source);
  }
}
