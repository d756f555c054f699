/*
 * Binds the toolbar, two fault images and two LinearLayout containers of EcuUnitActivity by id.
 * unbind nulls all five.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the EcuUnitActivity view fields. Unbind clears them.
 */
public class EcuUnitActivity_ViewBinding<T extends EcuUnitActivity> implements Unbinder {
  protected T target;

  public EcuUnitActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.faultImage1 = finder.findRequiredViewAsType(source, R.id.faultImage1, "field 'faultImage1'", ImageView.class);
    target.faultImage2 = finder.findRequiredViewAsType(source, R.id.faultImage2, "field 'faultImage2'", ImageView.class);
    // cgq_layout and ly_layout must both be present as LinearLayouts, or the lookup throws with
    // the quoted field name.
    target.cgq_layout = finder.findRequiredViewAsType(source, R.id.cgq_layout, "field 'cgq_layout'", LinearLayout.class);
    target.ly_layout = finder.findRequiredViewAsType(source, R.id.ly_layout, "field 'ly_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind; the second call throws rather than touching an activity
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.faultImage1 = null;
    target.faultImage2 = null;
    target.cgq_layout = null;
    target.ly_layout = null;
  }
}
