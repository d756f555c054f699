/*
 * Lets ButterKnife bind RealNameActivity by creating a RealNameActivity_ViewBinding, which fills
 * its view fields and serves as its Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RealNameActivity_ViewBinder implements ViewBinder<RealNameActivity> {
  @Override public Unbinder bind(Finder finder, RealNameActivity target, Object source) {
    return new RealNameActivity_ViewBinding<>(target, finder, source);
  }
}
