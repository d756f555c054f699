/*
 * Looks up the toolbar and each TextView of CarEquipmentActivity by id and stores them in the
 * activity's package-visible fields, then clears those fields again on unbind. The constructor
 * does all lookups at once, so the activity's content view must already be set, as onCreate does
 * before ButterKnife.bind.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

// Generated code from Butter Knife. Do not modify!
public class CarEquipmentActivity_ViewBinding<T extends CarEquipmentActivity> implements Unbinder {
  protected T target;

  public CarEquipmentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when an id is missing or
    // its view has another type. Every id here must therefore exist in the layout, including both
    // activation time views.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ccuSn = finder.findRequiredViewAsType(source, R.id.ccuSn, "field 'ccuSn'", TextView.class);
    target.ccuVersion = finder.findRequiredViewAsType(source, R.id.ccuVersion, "field 'ccuVersion'", TextView.class);
    target.ccuActTime = finder.findRequiredViewAsType(source, R.id.ccuActTime, "field 'ccuActTime'", TextView.class);
    target.pcuVersion = finder.findRequiredViewAsType(source, R.id.pcuVersion, "field 'pcuVersion'", TextView.class);
    target.dcuImei = finder.findRequiredViewAsType(source, R.id.dcuImei, "field 'dcuImei'", TextView.class);
    target.dcuVersion = finder.findRequiredViewAsType(source, R.id.dcuVersion, "field 'dcuVersion'", TextView.class);
    target.dcuActTime = finder.findRequiredViewAsType(source, R.id.dcuActTime, "field 'dcuActTime'", TextView.class);
    target.ecuSn = finder.findRequiredViewAsType(source, R.id.ecuSn, "field 'ecuSn'", TextView.class);
    target.ecuVersion = finder.findRequiredViewAsType(source, R.id.ecuVersion, "field 'ecuVersion'", TextView.class);
    target.ecuActTime = finder.findRequiredViewAsType(source, R.id.ecuActTime, "field 'ecuActTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target reference is cleared at the end of this method, so a second unbind call throws
    // here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ccuSn = null;
    target.ccuVersion = null;
    target.ccuActTime = null;
    target.pcuVersion = null;
    target.dcuImei = null;
    target.dcuVersion = null;
    target.dcuActTime = null;
    target.ecuSn = null;
    target.ecuVersion = null;
    target.ecuActTime = null;

    this.target = null;
  }
}
