/*
 * Finds the phone login screen's toolbar, number and password inputs, and submit button, then
 * stores them on the activity. Unbind clears the same four fields.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the PhoneNumberLoginActivity view fields. Unbind clears them.
 */
public class PhoneNumberLoginActivity_ViewBinding<T extends PhoneNumberLoginActivity> implements Unbinder {
  protected T target;

  public PhoneNumberLoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both inputs must be MaterialEditText views. A plain EditText at these ids fails the type
    // check.
    target.phoneNumber = finder.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", MaterialEditText.class);
    target.pwd = finder.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", MaterialEditText.class);
    // Only a field reference is set for submit. This binding attaches no click handler to it.
    target.submit = finder.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.phoneNumber = null;
    target.pwd = null;
    target.submit = null;
  }
}
