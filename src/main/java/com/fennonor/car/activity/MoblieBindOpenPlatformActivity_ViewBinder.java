/*
 * Implements bind() for MoblieBindOpenPlatformActivity targets by returning a new
 * MoblieBindOpenPlatformActivity_ViewBinding built from the given finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoblieBindOpenPlatformActivity_ViewBinder implements ViewBinder<MoblieBindOpenPlatformActivity> {
  @Override public Unbinder bind(Finder finder, MoblieBindOpenPlatformActivity target, Object source) {
    return new MoblieBindOpenPlatformActivity_ViewBinding(target, finder, source);
  }
}
