/*
 * Butter Knife view binder for PayDepositActivity: bind creates a PayDepositActivity_ViewBinding
 * that fills the activity's annotated view fields from the source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayDepositActivity_ViewBinder implements ViewBinder<com.fennonor.car.activity.PayDepositActivity> {
  @Override public Unbinder bind(Finder finder, com.fennonor.car.activity.PayDepositActivity target,
                            Object source) {
    return new PayDepositActivity_ViewBinding<>(target, finder, source);
  }
}
