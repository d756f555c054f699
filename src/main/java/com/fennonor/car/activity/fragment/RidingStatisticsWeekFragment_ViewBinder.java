/*
 * Entry point for binding the weekly statistics fragment: bind constructs the matching binding,
 * which does all view lookups, and returns it as the Unbinder that releases them later.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RidingStatisticsWeekFragment_ViewBinder implements ViewBinder<RidingStatisticsWeekFragment> {
  @Override
  public Unbinder bind(Finder finder, RidingStatisticsWeekFragment target, Object source) {
    return new RidingStatisticsWeekFragment_ViewBinding<>(target, finder, source);
  }
}
