/*
 * Binds a RidingRecordFragment's views by constructing a RidingRecordFragment_ViewBinding for the
 * given target and source.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RidingRecordFragment_ViewBinder implements ViewBinder<RidingRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, RidingRecordFragment target, Object source) {
    return new RidingRecordFragment_ViewBinding<>(target, finder, source);
  }
}
