/*
 * Binds the change-password screen's three password inputs, its button and its toolbar from source
 * onto the activity. Unbind releases all five.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the SetPwdActivity view fields. Unbind clears them.
 */
public class SetPwdActivity_ViewBinding<T extends SetPwdActivity> implements Unbinder {
  protected T target;

  public SetPwdActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.originalPwd = finder.findRequiredViewAsType(source, R.id.originalPwd, "field 'originalPwd'", MaterialEditText.class);
    target.newPwd = finder.findRequiredViewAsType(source, R.id.newPwd, "field 'newPwd'", MaterialEditText.class);
    target.confirmPwd = finder.findRequiredViewAsType(source, R.id.confirmPwd, "field 'confirmPwd'", MaterialEditText.class);
    // The id is pwd_change while the field is pwdChange. The lookup uses the id, and the message
    // uses the field name.
    target.pwdChange = finder.findRequiredViewAsType(source, R.id.pwd_change, "field 'pwdChange'", Button.class);
    // Each lookup sets one field on its own, but the first missing id throws and stops the rest.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on target is null, so a second unbind throws.
    this.target = null;

    target.originalPwd = null;
    target.newPwd = null;
    target.confirmPwd = null;
    target.pwdChange = null;
    target.toolbar = null;
  }
}
