/*
 * Gives Butter Knife the binder for the car list's row holder, which fills the holder's three view
 * fields.
 */
package com.fennonor.car.activity.fragment.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ListViewAdpter$ViewHolder_ViewBinder implements ViewBinder<ListViewAdpter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, ListViewAdpter.ViewHolder target, Object source) {
    return new ListViewAdpter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
