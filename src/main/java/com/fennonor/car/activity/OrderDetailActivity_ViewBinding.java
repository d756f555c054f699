/*
 * Looks up each of OrderDetailActivity's eleven view fields by resource id in the constructor and
 * sets them all to null in unbind. Each lookup is required: a missing id or a view of another
 * class fails binding, so the layout and field types must match. The field list here must track
 * the @BindView fields in the activity, including the swipe layout under the id ptr_layout.
 */
package com.fennonor.car.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null so a later call can tell the bindings are
   * gone.
   */
  protected T target;

  public OrderDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.statusImg = finder.findRequiredViewAsType(source, R.id.statusImg, "field 'statusImg'", ImageView.class);
    target.orderType = finder.findRequiredViewAsType(source, R.id.orderType, "field 'orderType'", TextView.class);
    target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.product = finder.findRequiredViewAsType(source, R.id.product, "field 'product'", TextView.class);
    target.price = finder.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.payType = finder.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.payNo = finder.findRequiredViewAsType(source, R.id.payNo, "field 'payNo'", TextView.class);
    target.orderNo = finder.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ptrLayout = null;
    target.statusImg = null;
    target.orderType = null;
    target.status = null;
    target.product = null;
    target.price = null;
    target.payType = null;
    target.payNo = null;
    target.orderNo = null;
    target.time = null;

    // Clearing the reference last means this binding no longer holds the activity after unbind.
    this.target = null;
  }
}
