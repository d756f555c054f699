/*
 * Hands UserLoginActivity to a new UserLoginActivity_ViewBinding, which fills its button and title
 * fields; the returned Unbinder clears them.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserLoginActivity_ViewBinder implements ViewBinder<UserLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, UserLoginActivity target, Object source) {
    return new UserLoginActivity_ViewBinding<>(target, finder, source);
  }
}
