/*
 * Gives Butter Knife a binder for the statistics fragment that creates the binding object filling
 * the fragment's view fields.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserStatisticsFragment_ViewBinder implements ViewBinder<UserStatisticsFragment> {
  @Override public Unbinder bind(Finder finder, UserStatisticsFragment target, Object source) {
    return new UserStatisticsFragment_ViewBinding<>(target, finder, source);
  }
}
