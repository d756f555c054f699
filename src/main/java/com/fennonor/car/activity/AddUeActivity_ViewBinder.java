/*
 * Lets ButterKnife bind AddUeActivity's annotated views by creating an AddUeActivity_ViewBinding
 * for the given target, finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddUeActivity_ViewBinder implements ViewBinder<AddUeActivity> {
  @Override public Unbinder bind(final Finder finder, final AddUeActivity target, Object source)
  { return new AddUeActivity_ViewBinding<>(target, finder, source); }
}
