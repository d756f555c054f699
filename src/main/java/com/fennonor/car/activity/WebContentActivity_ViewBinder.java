/*
 * Creates a WebContentActivity_ViewBinding for the given activity and returns it as the Unbinder
 * that later clears its bound views.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebContentActivity_ViewBinder implements ViewBinder<WebContentActivity> {
  @Override
  public Unbinder bind(Finder finder, WebContentActivity target, Object source) {
    return new WebContentActivity_ViewBinding<>(target, finder, source);
  }
}
