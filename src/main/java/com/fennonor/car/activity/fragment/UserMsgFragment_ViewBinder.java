/*
 * Entry point for binding UserMsgFragment: bind creates its binding, which performs the view
 * lookups on construction, and returns it as the Unbinder.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserMsgFragment_ViewBinder implements ViewBinder<UserMsgFragment> {
  @Override
  public Unbinder bind(Finder finder, UserMsgFragment target, Object source) {
    return new UserMsgFragment_ViewBinding<>(target, finder, source);
  }
}
