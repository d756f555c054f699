/*
 * Binds the name and address text views, the centre pin image, the MapView and the toolbar of
 * AddressSelectedActivity by id. It nulls all five in unbind.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.baidu.mapapi.map.MapView;
import com.fennonor.car.R;

/**
 * Fills the AddressSelectedActivity view fields. Unbind clears them.
 */
public class AddressSelectedActivity_ViewBinding<T extends AddressSelectedActivity> implements Unbinder {
  protected T target;

  public AddressSelectedActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.mapCenterPin = finder.findRequiredViewAsType(source, R.id.mapCenterPin, "field 'mapCenterPin'", ImageView.class);
    // The map view is found like any other view. unbind only drops the reference to it and calls
    // none of the map's own methods.
    target.mMapView = finder.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.mapCenterPin = null;
    target.mMapView = null;
    target.toolbar = null;
  }
}
