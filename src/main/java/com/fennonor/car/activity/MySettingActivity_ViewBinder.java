/*
 * Returns a MySettingActivity_ViewBinding built for the given target; ButterKnife uses its
 * Unbinder to clear the bound fields later.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MySettingActivity_ViewBinder implements ViewBinder<MySettingActivity> {
  @Override
  public Unbinder bind(Finder finder, MySettingActivity target, Object source) {
    return new MySettingActivity_ViewBinding<>(target, finder, source);
  }
}
