/*
 * Creates a UeStatusActivity_ViewBinding for the target and source, returning it as the Unbinder
 * that later clears the bound fields.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeStatusActivity_ViewBinder implements ViewBinder<UeStatusActivity> {
  @Override public Unbinder bind(Finder finder, UeStatusActivity target, Object source) {
    return new UeStatusActivity_ViewBinding<>(target, finder, source);
  }
}
