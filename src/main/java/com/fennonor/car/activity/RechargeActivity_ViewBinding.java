/*
 * Assigns RechargeActivity's bound view fields from the layout when constructed, and clears them
 * again when unbind is called.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fennonor.car.R;
import com.fennonor.car.widgets.DiscountGroupView;
import com.fennonor.car.widgets.PayWayView;
import com.fennonor.car.widgets.RechargeProductView;
import com.fennonor.car.widgets.StepView;

// Generated code from Butter Knife. Do not modify!
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
   * throw, naming the quoted field.
   */
  public RechargeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rechargeProductCache = finder.findRequiredViewAsType(source, R.id.rechargeProductCache, "field 'rechargeProductCache'", RechargeProductView.class);
    target.rechargeProduct = finder.findRequiredViewAsType(source, R.id.rechargeProduct, "field 'rechargeProduct'", RechargeProductView.class);
    target.alipayView = finder.findRequiredViewAsType(source, R.id.alipayView, "field 'alipayView'", PayWayView.class);
    target.wxpayView = finder.findRequiredViewAsType(source, R.id.wxpayView, "field 'wxpayView'", PayWayView.class);
    target.balanceInputEditText = finder.findRequiredViewAsType(source, R.id.balanceInputEditText, "field 'balanceInputEditText'", MaterialEditText.class);
    target.discountGroupView = finder.findRequiredViewAsType(source, R.id.discountGroupView, "field 'discountGroupView'", DiscountGroupView.class);
    target.discountGroupCacheView = finder.findRequiredViewAsType(source, R.id.discountGroupCacheView, "field 'discountGroupCacheView'", DiscountGroupView.class);
    target.stepView = finder.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", StepView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so no code may use them once unbind has run.
    target.toolbar = null;
    target.rechargeProductCache = null;
    target.rechargeProduct = null;
    target.alipayView = null;
    target.wxpayView = null;
    target.balanceInputEditText = null;
    target.discountGroupView = null;
    target.discountGroupCacheView = null;
    target.stepView = null;

    this.target = null;
  }
}
