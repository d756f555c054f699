/*
 * Lets ButterKnife bind AddressListActivity's annotated views by creating an
 * AddressListActivity_ViewBinding for the given target, finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddressListActivity_ViewBinder implements ViewBinder<AddressListActivity> {
  @Override public Unbinder bind(final Finder finder, final AddressListActivity target, Object source)
  { return new AddressListActivity_ViewBinding<>(target, finder, source); }
}
