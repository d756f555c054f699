/*
 * Assigns all twelve @BindView fields of EbikeStoreDetailFragment from the given source and later
 * clears them. The constructor fills every field at once through findRequiredViewAsType, which
 * throws when an id is missing or has another type. unbind nulls the same fields and drops the
 * target, so it can succeed only once per binding.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.fennonor.car.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class EbikeStoreDetailFragment_ViewBinding<T extends com.fennonor.car.activity.fragment.EbikeStoreDetailFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  public EbikeStoreDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name appears only in the failure message when the view is absent or has a
    // different type.
    target.headImage = finder.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", CircleImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mLayout = finder.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvBrand = finder.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.tvEbikeStoreType = finder.findRequiredViewAsType(source, R.id.tvEbikeStoreType, "field 'tvEbikeStoreType'", TextView.class);
    target.tvBusinessTime = finder.findRequiredViewAsType(source, R.id.tvBusinessTime, "field 'tvBusinessTime'", TextView.class);
    target.tvAddress = finder.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.contact = finder.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
    target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.addressLayout = finder.findRequiredViewAsType(source, R.id.addressLayout, "field 'addressLayout'", LinearLayout.class);
    target.phoneLayout = finder.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.toolbar = null;
    target.mLayout = null;
    target.tvName = null;
    target.tvBrand = null;
    target.tvEbikeStoreType = null;
    target.tvBusinessTime = null;
    target.tvAddress = null;
    target.contact = null;
    target.tv_phone = null;
    target.addressLayout = null;
    target.phoneLayout = null;

    // Clearing target makes any later unbind fail the check above.
    this.target = null;
  }
}
