/*
 * Binds CommUnitActivity's toolbar, four fault images and three linear layouts by looking each one
 * up in the source by resource id and assigning it to the activity's field. unbind sets those same
 * fields back to null. The instance holds the target only from construction until the single
 * allowed unbind call.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class CommUnitActivity_ViewBinding<T extends CommUnitActivity> implements Unbinder {
  protected T target;

  public CommUnitActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, stops binding with an
    // exception that quotes the field description given here.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.faultImage1 = finder.findRequiredViewAsType(source, R.id.faultImage1, "field 'faultImage1'", ImageView.class);
    target.faultImage2 = finder.findRequiredViewAsType(source, R.id.faultImage2, "field 'faultImage2'", ImageView.class);
    target.faultImage3 = finder.findRequiredViewAsType(source, R.id.faultImage3, "field 'faultImage3'", ImageView.class);
    target.faultImage4 = finder.findRequiredViewAsType(source, R.id.faultImage4, "field 'faultImage4'", ImageView.class);
    target.kzq_layout = finder.findRequiredViewAsType(source, R.id.kzq_layout, "field 'kzq_layout'", LinearLayout.class);
    target.dcu_layout = finder.findRequiredViewAsType(source, R.id.dcu_layout, "field 'dcu_layout'", LinearLayout.class);
    target.sim_layout = finder.findRequiredViewAsType(source, R.id.sim_layout, "field 'sim_layout'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call cleared the target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.faultImage1 = null;
    target.faultImage2 = null;
    target.faultImage3 = null;
    target.faultImage4 = null;
    target.kzq_layout = null;
    target.dcu_layout = null;
    target.sim_layout = null;

    this.target = null;
  }
}
