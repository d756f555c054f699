/*
 * Creates a UeShareActivity_ViewBinding for the target and source, returning it as the Unbinder
 * that clears the bound fields.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeShareActivity_ViewBinder implements ViewBinder<UeShareActivity> {
  @Override public Unbinder bind(Finder finder, UeShareActivity target, Object source) {
    return new UeShareActivity_ViewBinding<>(target, finder, source);
  }
}
