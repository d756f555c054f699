/*
 * Builds SetPwdActivity_ViewBinding for a target when ButterKnife binds views, passing the finder
 * and source straight through.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetPwdActivity_ViewBinder implements ViewBinder<SetPwdActivity> {
  @Override public Unbinder bind(Finder finder, SetPwdActivity target, Object source) {
    return new SetPwdActivity_ViewBinding<>(target, finder, source);
  }
}
