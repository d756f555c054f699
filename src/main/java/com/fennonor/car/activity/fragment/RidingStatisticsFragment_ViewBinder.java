/*
 * Supplies ButterKnife's binder for RidingStatisticsFragment: bind creates a
 * RidingStatisticsFragment_ViewBinding from the target fragment, the finder and the source object.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unused") // Used by generated code.
public final class RidingStatisticsFragment_ViewBinder
        implements ViewBinder<RidingStatisticsFragment> {
    @Override public Unbinder bind(Finder
            finder, RidingStatisticsFragment
            target, Object source) {
        return new RidingStatisticsFragment_ViewBinding<>(target, finder, source);
    }
}
