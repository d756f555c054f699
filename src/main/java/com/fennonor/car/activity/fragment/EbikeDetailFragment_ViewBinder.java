/*
 * ButterKnife entry point that binds an EbikeDetailFragment by creating its view binding, which
 * also acts as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EbikeDetailFragment_ViewBinder implements ViewBinder<EbikeDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, EbikeDetailFragment target, Object source) {
    return new EbikeDetailFragment_ViewBinding<>(target, finder, source);
  }
}
