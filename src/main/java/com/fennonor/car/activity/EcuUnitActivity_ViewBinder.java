/*
 * Creates the binding object that looks up this activity's views by id and later clears them on
 * unbind().
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EcuUnitActivity_ViewBinder implements ViewBinder<EcuUnitActivity> {
  @Override public Unbinder bind(Finder finder, EcuUnitActivity target, Object source) {
    return new EcuUnitActivity_ViewBinding<>(target, finder, source);
  }
}
