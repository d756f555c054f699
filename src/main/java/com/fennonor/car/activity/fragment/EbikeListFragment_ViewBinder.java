/*
 * Hands ButterKnife a binding for EbikeListFragment; bind returns the Unbinder that later clears
 * the fragment's view fields.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EbikeListFragment_ViewBinder implements ViewBinder<EbikeListFragment> {
  @Override
  public Unbinder bind(Finder finder, EbikeListFragment target, Object source) {
    return new EbikeListFragment_ViewBinding<>(target, finder, source);
  }
}
