/*
 * Butter Knife entry point for CarEquipmentActivity: bind passes the target and the view source to
 * a new CarEquipmentActivity_ViewBinding, which does the lookups.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class CarEquipmentActivity_ViewBinder
    implements ViewBinder<CarEquipmentActivity> {
  @Override
  public Unbinder bind(Finder finder, CarEquipmentActivity target, Object source) {
    return new CarEquipmentActivity_ViewBinding<>(target, finder, source);
  }
}
