/*
 * ButterKnife entry point that binds a DrivingRecordFragment by creating its view binding, which
 * also acts as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DrivingRecordFragment_ViewBinder implements ViewBinder<DrivingRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, DrivingRecordFragment target, Object source) {
    return new DrivingRecordFragment_ViewBinding<>(target, finder, source);
  }
}
