/*
 * ButterKnife binder factory for the vehicle-list row holder: each bind call builds a new binding,
 * which fills the holder's views from the given source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeListActivity$ListViewAdpter$ViewHolder_ViewBinder implements ViewBinder<UeListActivity.ListViewAdpter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UeListActivity.ListViewAdpter.ViewHolder target, Object source) {
    return new UeListActivity$ListViewAdpter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
