/*
 * Fills the activity's bound view fields by looking up each layout id in source through Finder as
 * the field's type, and clears them again in unbind. The target is kept so unbind can reach it,
 * and it is set to null once unbinding is done.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ApplyForVipActivity_ViewBinding<T extends ApplyForVipActivity> implements Unbinder {
  protected T target;

  public ApplyForVipActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each call pairs a layout id with its field's name and type; these must match the @BindView
    // declarations in the activity.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phoneAddText = finder.findRequiredViewAsType(source, R.id.phoneAddText, "field 'phoneAddText'", TextView.class);
    target.mapAddressText = finder.findRequiredViewAsType(source, R.id.mapAddressText, "field 'mapAddressText'", TextView.class);
    target.mapAddressDetailText = finder.findRequiredViewAsType(source, R.id.mapAddressDetailText, "field 'mapAddressDetailText'", EditText.class);
    target.licensePic = finder.findRequiredViewAsType(source, R.id.licensePic, "field 'licensePic'", CircleImageView.class);
    target.ebikeStoreName = finder.findRequiredViewAsType(source, R.id.ebikeStoreName, "field 'ebikeStoreName'", EditText.class);
    target.ebikeStorePhoneNum = finder.findRequiredViewAsType(source, R.id.ebikeStorePhoneNum, "field 'ebikeStorePhoneNum'", EditText.class);
    target.ebikeStoreType = finder.findRequiredViewAsType(source, R.id.ebikeStoreType, "field 'ebikeStoreType'", TextView.class);
    target.startTime = finder.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.endTime = finder.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
    target.ebikeStoreBrand = finder.findRequiredViewAsType(source, R.id.ebikeStoreBrand, "field 'ebikeStoreBrand'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every view reference is dropped, so the activity holds none of its bound views after
    // unbinding.
    target.toolbar = null;
    target.phoneAddText = null;
    target.mapAddressText = null;
    target.mapAddressDetailText = null;
    target.licensePic = null;
    target.ebikeStoreName = null;
    target.ebikeStorePhoneNum = null;
    target.ebikeStoreType = null;
    target.startTime = null;
    target.endTime = null;
    target.ebikeStoreBrand = null;

    this.target = null;
  }
}
