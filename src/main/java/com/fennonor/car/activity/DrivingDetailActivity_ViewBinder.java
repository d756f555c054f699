/*
 * Hands ButterKnife a factory that returns a new DrivingDetailActivity_ViewBinding, built from the
 * target, finder and source, as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrivingDetailActivity_ViewBinder implements ViewBinder<DrivingDetailActivity> {
  @Override public Unbinder bind(Finder finder, DrivingDetailActivity target, Object source) {
    return new DrivingDetailActivity_ViewBinding<>(target, finder, source);
  }
}
