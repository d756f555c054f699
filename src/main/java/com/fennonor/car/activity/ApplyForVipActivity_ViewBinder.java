/*
 * Creates the ApplyForVipActivity_ViewBinding that fills the activity's view fields and returns it
 * as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ApplyForVipActivity_ViewBinder implements ViewBinder<ApplyForVipActivity> {
  @Override public Unbinder bind(Finder finder, ApplyForVipActivity target, Object source) {
    return new ApplyForVipActivity_ViewBinding<>(target, finder, source);
  }
}
