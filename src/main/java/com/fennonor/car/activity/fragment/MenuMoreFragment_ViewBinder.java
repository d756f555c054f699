/*
 * Builds a MenuMoreFragment_ViewBinding for the target, and that binding is returned as the
 * Unbinder that later clears it.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MenuMoreFragment_ViewBinder implements ViewBinder<MenuMoreFragment> {
  @Override
  public Unbinder bind(Finder finder, MenuMoreFragment target, Object source) {
    return new MenuMoreFragment_ViewBinding<>(target, finder, source);
  }
}
