/*
 * Butter Knife's entry point for RechargeActivity: bind wraps the target in a new
 * RechargeActivity_ViewBinding, which assigns the views.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RechargeActivity_ViewBinder implements ViewBinder<RechargeActivity> {
  @Override public Unbinder bind(Finder finder, RechargeActivity target, Object source) {
    return new RechargeActivity_ViewBinding<>(target, finder, source);
  }
}
