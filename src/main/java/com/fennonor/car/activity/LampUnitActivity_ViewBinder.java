/*
 * Creates a LampUnitActivity_ViewBinding for the target, which fills its view fields from source
 * and is returned as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LampUnitActivity_ViewBinder implements ViewBinder<LampUnitActivity> {
  @Override public Unbinder bind(Finder finder, LampUnitActivity target, Object source) {
    return new LampUnitActivity_ViewBinding<>(target, finder, source);
  }
}
