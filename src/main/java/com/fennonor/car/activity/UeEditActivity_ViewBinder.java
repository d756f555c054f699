/*
 * Creates a UeEditActivity_ViewBinding for the target and view source, returning it as the
 * Unbinder that later clears the fields.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeEditActivity_ViewBinder implements ViewBinder<UeEditActivity> {
  @Override public Unbinder bind(Finder finder, UeEditActivity target, Object source) {
    return new UeEditActivity_ViewBinding<>(target, finder, source);
  }
}
