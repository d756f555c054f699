/*
 * Lets ButterKnife bind SimChargeActivity: bind returns a new SimChargeActivity_ViewBinding built
 * from the target, finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimChargeActivity_ViewBinder implements ViewBinder<SimChargeActivity> {
  @Override public Unbinder bind(Finder finder, SimChargeActivity target, Object source) {
    return new SimChargeActivity_ViewBinding<>(target, finder, source);
  }
}
