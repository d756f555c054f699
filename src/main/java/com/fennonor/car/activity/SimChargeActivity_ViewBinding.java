/*
 * Binds the SIM recharge screen's views into fields of the given activity, and clears them again.
 * The constructor looks up each required view by id in source through the Finder, with a type
 * check, and stores it on target. The lookups cover the toolbar, the product view, the two payment
 * views, the texts, the two rows and the pay button. unbind sets those same fields to null and
 * then drops the target, so it can be called only once per binding.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.fennonor.car.widgets.PayWayView;
import com.fennonor.car.widgets.RechargeProductView;

/**
 * SIM卡充值界面viewbinder
 *
 */
public class SimChargeActivity_ViewBinding<T extends SimChargeActivity> implements Unbinder {
  /**
   * Held from construction until unbind; a null value means the bindings were already cleared.
   */
  protected T target;

  /**
   * Every lookup here is a required one, so the layout behind source must contain each of these
   * ids with a view of the given class.
   */
  public SimChargeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rechargeProduct = finder.findRequiredViewAsType(source, R.id.rechargeProduct, "field 'rechargeProduct'", RechargeProductView.class);
    target.alipayView = finder.findRequiredViewAsType(source, R.id.alipayView, "field 'alipayView'", PayWayView.class);
    target.wxpayView = finder.findRequiredViewAsType(source, R.id.wxpayView, "field 'wxpayView'", PayWayView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.sim = finder.findRequiredViewAsType(source, R.id.sim, "field 'sim'", TextView.class);
    target.expiredText = finder.findRequiredViewAsType(source, R.id.expiredText, "field 'expiredText'", TextView.class);
    target.expired_msg = finder.findRequiredViewAsType(source, R.id.expired_msg, "field 'expired_msg'", LinearLayout.class);
    target.imsi = finder.findRequiredViewAsType(source, R.id.imsi, "field 'imsi'", LinearLayout.class);
    target.goPayBtn = finder.findRequiredViewAsType(source, R.id.goPayBtn, "field 'goPayBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this throw, because the first call nulled this.target as its
    // last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rechargeProduct = null;
    target.alipayView = null;
    target.wxpayView = null;
    target.date = null;
    target.sim = null;
    target.expiredText = null;
    target.expired_msg = null;
    target.imsi = null;
    target.goPayBtn = null;

    // Cleared last, after the fields, so that a repeated unbind throws instead of writing to the
    // activity again.
    this.target = null;
  }
}
