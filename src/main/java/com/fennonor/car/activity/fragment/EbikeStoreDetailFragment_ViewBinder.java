/*
 * Butter Knife entry point for EbikeStoreDetailFragment: bind creates an
 * EbikeStoreDetailFragment_ViewBinding that assigns the fragment's views from source and returns
 * it as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class EbikeStoreDetailFragment_ViewBinder implements ViewBinder<com.fennonor.car.activity.fragment.EbikeStoreDetailFragment> {
  @Override
  public Unbinder bind(final Finder finder, final com.fennonor.car.activity.fragment.EbikeStoreDetailFragment target, Object source) {
    return new EbikeStoreDetailFragment_ViewBinding<>(target, finder, source);
  }
}
