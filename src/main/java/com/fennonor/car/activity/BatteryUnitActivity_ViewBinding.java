/*
 * Binds the faultImage1, faultImage2 and toolbar fields of BatteryUnitActivity by id, and nulls
 * them in unbind.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the BatteryUnitActivity view fields. Unbind clears them.
 */
public class BatteryUnitActivity_ViewBinding<T extends BatteryUnitActivity> implements Unbinder {
  protected T target;

  public BatteryUnitActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The two fault images are required lookups under separate ids. Each must exist in the layout
    // as an ImageView, or binding throws.
    target.faultImage1 = finder.findRequiredViewAsType(source, R.id.faultImage1, "field 'faultImage1'", ImageView.class);
    target.faultImage2 = finder.findRequiredViewAsType(source, R.id.faultImage2, "field 'faultImage2'", ImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faultImage1 = null;
    target.faultImage2 = null;
    target.toolbar = null;
  }
}
