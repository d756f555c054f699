/*
 * Binds the toolbar, the terminalSerialNumber text field and addUeBtn of AddUeActivity by resource
 * id, and clears them again in unbind.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the AddUeActivity view fields. Unbind clears them.
 */
public class AddUeActivity_ViewBinding<T extends AddUeActivity> implements Unbinder {
  protected T target;

  public AddUeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.terminalSerialNumber = finder.findRequiredViewAsType(source, R.id.terminalSerialNumber, "field 'terminalSerialNumber'", MaterialEditText.class);
    target.addUeBtn = finder.findRequiredViewAsType(source, R.id.addUeBtn, "field 'addUeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws. The target reference is nulled before the
    // fields, so the binding stops holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.terminalSerialNumber = null;
    target.addUeBtn = null;
  }
}
