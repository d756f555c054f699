/*
 * Fills the three TextView fields of a PaoPaoHolder from the source view at construction, and
 * clears them again when unbind is called.
 */
package com.fennonor.car.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class UeLocActivity$PaoPaoHolder_ViewBinding<T extends UeLocActivity.PaoPaoHolder> implements Unbinder {
  protected T target;

  public UeLocActivity$PaoPaoHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.gps = finder.findRequiredViewAsType(source, R.id.gps, "field 'gps'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target field is null, so each binding can be unbound only once
    // and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.address = null;
    target.time = null;
    target.gps = null;

    this.target = null;
  }
}
