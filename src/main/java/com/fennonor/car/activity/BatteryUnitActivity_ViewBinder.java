/*
 * Lets ButterKnife bind a BatteryUnitActivity by creating a BatteryUnitActivity_ViewBinding for
 * the target and source and returning it as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BatteryUnitActivity_ViewBinder implements ViewBinder<BatteryUnitActivity> {
  @Override public Unbinder bind(Finder finder, BatteryUnitActivity target, Object source) {
    return new BatteryUnitActivity_ViewBinding<>(target, finder, source);
  }
}
