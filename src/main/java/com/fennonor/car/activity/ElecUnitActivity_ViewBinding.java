/*
 * Copies each view that ElecUnitActivity declares with @BindView into the matching activity field,
 * looking each one up in the source by id. unbind later nulls every field so the views are no
 * longer referenced. A binding can be unbound only once. The quoted description passed with each
 * lookup names the field in the error raised when the view is missing or has another type.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class ElecUnitActivity_ViewBinding<T extends ElecUnitActivity> implements Unbinder {
  /**
   * Stays set until unbind; being null is what marks this binding as already cleared.
   */
  protected T target;

  public ElecUnitActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.faultImage1 = finder.findRequiredViewAsType(source, R.id.faultImage1, "field 'faultImage1'", ImageView.class);
    target.faultImage2 = finder.findRequiredViewAsType(source, R.id.faultImage2, "field 'faultImage2'", ImageView.class);
    target.faultImage3 = finder.findRequiredViewAsType(source, R.id.faultImage3, "field 'faultImage3'", ImageView.class);
    target.faultImage4 = finder.findRequiredViewAsType(source, R.id.faultImage4, "field 'faultImage4'", ImageView.class);
    target.faultImage5 = finder.findRequiredViewAsType(source, R.id.faultImage5, "field 'faultImage5'", ImageView.class);
    target.zb_layout = finder.findRequiredViewAsType(source, R.id.zb_layout, "field 'zb_layout'", LinearLayout.class);
    target.sb_layout = finder.findRequiredViewAsType(source, R.id.sb_layout, "field 'sb_layout'", LinearLayout.class);
    target.qx_layout = finder.findRequiredViewAsType(source, R.id.qx_layout, "field 'qx_layout'", LinearLayout.class);
    target.hr_layout = finder.findRequiredViewAsType(source, R.id.hr_layout, "field 'hr_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so a repeated call hits the check above even if
    // it comes during this run.
    this.target = null;

    target.toolbar = null;
    target.faultImage1 = null;
    target.faultImage2 = null;
    target.faultImage3 = null;
    target.faultImage4 = null;
    target.faultImage5 = null;
    target.zb_layout = null;
    target.sb_layout = null;
    target.qx_layout = null;
    target.hr_layout = null;
  }
}
