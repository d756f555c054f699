/*
 * Fills PayDepositActivity's six @BindView fields from the layout and clears them again. The
 * constructor looks up each view by id and type, and unbind sets the fields to null and drops the
 * target.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.fennonor.car.widgets.PayWayView;
import com.fennonor.car.widgets.StepView;

public class PayDepositActivity_ViewBinding<T extends com.fennonor.car.activity.PayDepositActivity> implements Unbinder {
  protected T target;

  public PayDepositActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of another type makes
    // findRequiredViewAsType throw, naming the field in the message.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.alipayView = finder.findRequiredViewAsType(source, R.id.alipayView, "field 'alipayView'", PayWayView.class);
    target.wxpayView = finder.findRequiredViewAsType(source, R.id.wxpayView, "field 'wxpayView'", PayWayView.class);
    target.pdtext = finder.findRequiredViewAsType(source, R.id.pdtext, "field 'pdtext'", TextView.class);
    target.pdunit = finder.findRequiredViewAsType(source, R.id.pdunit, "field 'pdunit'", TextView.class);
    target.stepView = finder.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", StepView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.alipayView = null;
    target.wxpayView = null;
    target.pdtext = null;
    target.pdunit = null;
    target.stepView = null;

    this.target = null;
  }
}
