/*
 * Entry point for binding UeContentFragment: bind constructs the matching binding, which performs
 * all lookups, and returns it as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeContentFragment_ViewBinder implements ViewBinder<UeContentFragment> {
  @Override
  public Unbinder bind(Finder finder, UeContentFragment target, Object source) {
    return new UeContentFragment_ViewBinding<>(target, finder, source);
  }
}
