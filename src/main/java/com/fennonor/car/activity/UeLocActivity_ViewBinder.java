/*
 * Creates a UeLocActivity_ViewBinding for the target and source, returned as the Unbinder for
 * clearing it.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeLocActivity_ViewBinder implements ViewBinder<UeLocActivity> {
  @Override public Unbinder bind(Finder finder, UeLocActivity target, Object source) {
    return new UeLocActivity_ViewBinding<>(target, finder, source);
  }
}
