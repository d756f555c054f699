/*
 * Implements bind() for MobileCheckActivity targets by returning a new
 * MobileCheckActivity_ViewBinding built from the given finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobileCheckActivity_ViewBinder implements ViewBinder<MobileCheckActivity> {
  @Override public Unbinder bind(Finder finder, MobileCheckActivity target, Object source) {
    return new MobileCheckActivity_ViewBinding(target, finder, source);
  }
}
