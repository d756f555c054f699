/*
 * Gives ButterKnife a binder that wraps the activity, finder and source in an
 * AddressSelectedActivity_ViewBinding, returned as the Unbinder.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddressSelectedActivity_ViewBinder implements ViewBinder<AddressSelectedActivity> {
    @Override public Unbinder bind(Finder finder, AddressSelectedActivity target, Object source) {
        return new AddressSelectedActivity_ViewBinding<>(target, finder, source);
    }
}
