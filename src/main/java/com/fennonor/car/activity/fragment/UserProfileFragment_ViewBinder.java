/*
 * Butter Knife entry point that wraps a UserProfileFragment, finder and source in a new
 * UserProfileFragment_ViewBinding.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class UserProfileFragment_ViewBinder implements ViewBinder<UserProfileFragment> {
  @Override public Unbinder bind(Finder finder, UserProfileFragment target, Object source) {
    return new UserProfileFragment_ViewBinding<>(target, finder, source);
  }
}
