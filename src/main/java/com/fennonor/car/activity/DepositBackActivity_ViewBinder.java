/*
 * Hands ButterKnife a factory that returns a new DepositBackActivity_ViewBinding, built from the
 * target, finder and source, as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DepositBackActivity_ViewBinder implements ViewBinder<DepositBackActivity> {
  @Override public Unbinder bind(Finder finder, DepositBackActivity target, Object source) {
    return new DepositBackActivity_ViewBinding<>(target, finder, source);
  }
}
