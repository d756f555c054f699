/*
 * Hands ButterKnife a binding for EbikeFilterFragment; bind returns the Unbinder that later clears
 * the fragment's view fields.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EbikeFilterFragment_ViewBinder implements ViewBinder<EbikeFilterFragment> {
  @Override
  public Unbinder bind(Finder finder, EbikeFilterFragment target, Object source) {
    return new EbikeFilterFragment_ViewBinding<>(target, finder, source);
  }
}
