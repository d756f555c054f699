/*
 * Binds the store-detail screen's views when constructed and releases them on unbind. The
 * constructor finds the toolbar, the four value views, the licence image and the five clickable
 * row layouts by resource id. It writes each one into the activity field of the same name, which
 * onCreate uses right after binding. unbind() nulls the same fields and drops the target, so the
 * binding works only once.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class EbikeStoreDetailActivity_ViewBinding<T extends EbikeStoreDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails at bind time if the id is missing from the layout or the view is not of the
   * named class. The activity can therefore use every field right after binding without null
   * checks.
   */
  public EbikeStoreDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ebikeStoreName = finder.findRequiredViewAsType(source, R.id.ebikeStoreName, "field 'ebikeStoreName'", TextView.class);
    target.ebikeStoreUserName = finder.findRequiredViewAsType(source, R.id.ebikeStoreUserName, "field 'ebikeStoreUserName'", TextView.class);
    target.ebikeStorePhoneNum = finder.findRequiredViewAsType(source, R.id.ebikeStorePhoneNum, "field 'ebikeStorePhoneNum'", TextView.class);
    target.mapAddressText = finder.findRequiredViewAsType(source, R.id.mapAddressText, "field 'mapAddressText'", TextView.class);
    target.licensePic = finder.findRequiredViewAsType(source, R.id.licensePic, "field 'licensePic'", ImageView.class);
    target.ebikeStoreNameLayout = finder.findRequiredViewAsType(source, R.id.ebikeStoreNameLayout, "field 'ebikeStoreNameLayout'", LinearLayout.class);
    target.ebikeStoreUserNameLayout = finder.findRequiredViewAsType(source, R.id.ebikeStoreUserNameLayout, "field 'ebikeStoreUserNameLayout'", LinearLayout.class);
    target.ebikeStorePhoneNumLayout = finder.findRequiredViewAsType(source, R.id.ebikeStorePhoneNumLayout, "field 'ebikeStorePhoneNumLayout'", LinearLayout.class);
    target.mapAddressLayout = finder.findRequiredViewAsType(source, R.id.mapAddressLayout, "field 'mapAddressLayout'", LinearLayout.class);
    target.licensePicLayout = finder.findRequiredViewAsType(source, R.id.licensePicLayout, "field 'licensePicLayout'", LinearLayout.class);
  }

  /**
   * Clears the activity's references to the views so they are not held after unbinding.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call finds the target already gone and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ebikeStoreName = null;
    target.ebikeStoreUserName = null;
    target.ebikeStorePhoneNum = null;
    target.mapAddressText = null;
    target.licensePic = null;
    target.ebikeStoreNameLayout = null;
    target.ebikeStoreUserNameLayout = null;
    target.ebikeStorePhoneNumLayout = null;
    target.mapAddressLayout = null;
    target.licensePicLayout = null;

    // Dropping the target last is what makes the check above catch repeated calls.
    this.target = null;
  }
}
