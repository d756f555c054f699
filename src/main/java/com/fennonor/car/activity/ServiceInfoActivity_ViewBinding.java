/*
 * Looks up the service info screen's toolbar and four text views by id in source and stores them
 * on the activity. Unbind, permitted once, nulls all five.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the ServiceInfoActivity view fields. Unbind clears them.
 */
public class ServiceInfoActivity_ViewBinding<T extends ServiceInfoActivity> implements Unbinder {
  protected T target;

  public ServiceInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each of these four ids must resolve to a TextView. When one does not, the quoted field name
    // appears in the exception.
    target.simNumText = finder.findRequiredViewAsType(source, R.id.simNumText, "field 'simNumText'", TextView.class);
    target.serviceExpireText = finder.findRequiredViewAsType(source, R.id.serviceExpireText, "field 'serviceExpireText'", TextView.class);
    target.curMonthFlowText = finder.findRequiredViewAsType(source, R.id.curMonthFlowText, "field 'curMonthFlowText'", TextView.class);
    target.usededFlowText = finder.findRequiredViewAsType(source, R.id.usededFlowText, "field 'usededFlowText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the guard above.
    this.target = null;

    target.toolbar = null;
    target.simNumText = null;
    target.serviceExpireText = null;
    target.curMonthFlowText = null;
    target.usededFlowText = null;
  }
}
