/*
 * Butter Knife entry point for EbikeStoreListFragment: bind builds an
 * EbikeStoreListFragment_ViewBinding that assigns the fragment's bound views from source and
 * returns it as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class EbikeStoreListFragment_ViewBinder implements ViewBinder<com.fennonor.car.activity.fragment.EbikeStoreListFragment> {
  @Override
  public Unbinder bind(final Finder finder, final com.fennonor.car.activity.fragment.EbikeStoreListFragment target, Object source) {
    return new EbikeStoreListFragment_ViewBinding<>(target, finder, source);
  }
}
