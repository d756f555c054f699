/*
 * Binds the settings screen's toolbar and speech switch from source. Unbind, allowed once, sets
 * both fields back to null.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Fills the MySettingActivity view fields. Unbind clears them.
 */
public class MySettingActivity_ViewBinding<T extends MySettingActivity> implements Unbinder {
  protected T target;

  public MySettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view at this id must be a SwitchButton, or binding fails.
    target.speechSwitch = finder.findRequiredViewAsType(source, R.id.speechSwitch, "field 'speechSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding is spent, and any further unbind throws.
    this.target = null;

    target.toolbar = null;
    target.speechSwitch = null;
  }
}
