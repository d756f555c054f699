/*
 * Builds ServiceInfoActivity_ViewBinding for a target when ButterKnife binds views, passing the
 * finder and source straight through.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceInfoActivity_ViewBinder implements ViewBinder<ServiceInfoActivity> {
  @Override public Unbinder bind(Finder finder, ServiceInfoActivity target, Object source) {
    return new ServiceInfoActivity_ViewBinding<>(target, finder, source);
  }
}
