/*
 * Binds a PickEbikeFragment's views by constructing a PickEbikeFragment_ViewBinding for the given
 * target and source.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickEbikeFragment_ViewBinder implements ViewBinder<PickEbikeFragment> {
  @Override
  public Unbinder bind(Finder finder, PickEbikeFragment target, Object source) {
    return new PickEbikeFragment_ViewBinding<>(target, finder, source);
  }
}
