/*
 * ButterKnife uses this factory to bind MallFragment: bind creates a MallFragment_ViewBinding for
 * the target and source and returns it as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MallFragment_ViewBinder implements ViewBinder<MallFragment> {
  @Override public Unbinder bind(Finder finder, MallFragment target, Object source) {
    return new MallFragment_ViewBinding<>(target, finder, source);
  }
}
