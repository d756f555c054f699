/*
 * Creates an ElecUnitActivity_ViewBinding for the target and view source, and returns it as the
 * Unbinder that later clears those fields.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ElecUnitActivity_ViewBinder implements ViewBinder<ElecUnitActivity> {
  @Override
  public Unbinder bind(Finder finder, ElecUnitActivity target, Object source) {
    return new ElecUnitActivity_ViewBinding<>(target, finder, source);
  }
}
