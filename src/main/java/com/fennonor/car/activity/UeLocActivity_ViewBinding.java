/*
 * Binds the unit location screen's views onto the target activity and releases them. The
 * constructor fetches each view by id from source through the Finder as a required, type-checked
 * lookup. These views are the toolbar and its layout, a Baidu MapView, two location image views,
 * the location label, time and address texts, and icon and text pairs for GSM, GPS and outer
 * power. unbind nulls all fourteen fields, then the target reference, so a second call throws
 * IllegalStateException.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.baidu.mapapi.map.MapView;
import com.fennonor.car.R;

public class UeLocActivity_ViewBinding<T extends UeLocActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards.
   */
  protected T target;

  public UeLocActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The map view is a Baidu map SDK MapView, so the layout must declare that class under this
    // id.
    target.mMapView = finder.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.myLocView = finder.findRequiredViewAsType(source, R.id.myLocView, "field 'myLocView'", ImageView.class);
    target.carLocView = finder.findRequiredViewAsType(source, R.id.carLocView, "field 'carLocView'", ImageView.class);
    target.toolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", LinearLayout.class);
    target.locLable = finder.findRequiredViewAsType(source, R.id.locLable, "field 'locLable'", TextView.class);
    target.locTime = finder.findRequiredViewAsType(source, R.id.locTime, "field 'locTime'", TextView.class);
    target.locAddress = finder.findRequiredViewAsType(source, R.id.locAddress, "field 'locAddress'", TextView.class);
    // Each status indicator is an icon and text pair; for GPS the text field is gpsStrength.
    target.gsmIcon = finder.findRequiredViewAsType(source, R.id.gsmIcon, "field 'gsmIcon'", ImageView.class);
    target.gsmText = finder.findRequiredViewAsType(source, R.id.gsmText, "field 'gsmText'", TextView.class);
    target.gpsIcon = finder.findRequiredViewAsType(source, R.id.gpsIcon, "field 'gpsIcon'", ImageView.class);
    target.gpsStrength = finder.findRequiredViewAsType(source, R.id.gpsStrength, "field 'gpsStrength'", TextView.class);
    target.outPowerIcon = finder.findRequiredViewAsType(source, R.id.outPowerIcon, "field 'outPowerIcon'", ImageView.class);
    target.outPowerText = finder.findRequiredViewAsType(source, R.id.outPowerText, "field 'outPowerText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeat unbind, because the target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mMapView = null;
    target.myLocView = null;
    target.carLocView = null;
    target.toolbarLayout = null;
    target.locLable = null;
    target.locTime = null;
    target.locAddress = null;
    target.gsmIcon = null;
    target.gsmText = null;
    target.gpsIcon = null;
    target.gpsStrength = null;
    target.outPowerIcon = null;
    target.outPowerText = null;

    // Dropped after the fields are cleared, so the binding no longer holds the activity.
    this.target = null;
  }
}
