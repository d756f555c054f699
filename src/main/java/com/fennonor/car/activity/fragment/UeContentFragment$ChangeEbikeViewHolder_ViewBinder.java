/*
 * Binds the nested change-ebike view holder of UeContentFragment: bind constructs the holder's
 * binding, whose constructor looks up its three views, and returns it for later unbinding.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeContentFragment$ChangeEbikeViewHolder_ViewBinder implements ViewBinder<UeContentFragment.ChangeEbikeViewHolder> {
  @Override
  public Unbinder bind(Finder finder, UeContentFragment.ChangeEbikeViewHolder target, Object source) {
    return new UeContentFragment$ChangeEbikeViewHolder_ViewBinding<>(target, finder, source);
  }
}
