/*
 * Lets ButterKnife bind AboutActivity's annotated views by creating an AboutActivity_ViewBinding
 * for the given target, finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override public Unbinder bind(final Finder finder, final AboutActivity target, Object source)
  { return new AboutActivity_ViewBinding<>(target, finder, source); }
}
