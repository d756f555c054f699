/*
 * Hands ButterKnife a new EmptyFragment_ViewBinding on each bind call, which fills the fragment's
 * view fields from the source.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyFragment_ViewBinder implements ViewBinder<EmptyFragment> {
  @Override
  public Unbinder bind(final Finder finder, final EmptyFragment target, Object source) {
    return new EmptyFragment_ViewBinding<>(target, finder, source);
  }
}
