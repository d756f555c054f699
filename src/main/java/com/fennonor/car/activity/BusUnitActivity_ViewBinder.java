/*
 * Lets ButterKnife bind a BusUnitActivity by creating a BusUnitActivity_ViewBinding for the target
 * and source and returning it as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BusUnitActivity_ViewBinder implements ViewBinder<BusUnitActivity> {
  @Override public Unbinder bind(Finder finder, BusUnitActivity target, Object source) {
    return new BusUnitActivity_ViewBinding<>(target, finder, source);
  }
}
