/*
 * Binds the views of the store-map fragment's layout into the fragment's fields when this object
 * is constructed, and clears them again on unbind. The constructor looks up each view by resource
 * id through the Finder against the given source and writes it straight into a field of the
 * target. Because of that direct write, those fields cannot be private. unbind then nulls every
 * field the constructor set and drops the target, so a second unbind fails instead of running
 * again.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.baidu.mapapi.map.MapView;
import com.fennonor.car.R;
import com.fennonor.car.widgets.ZoomControlView;

public class EbikeStoresFragment_ViewBinding<T extends EbikeStoresFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: the Finder call fails when the layout has no view with that id, and
   * the quoted field name is the text it reports. The AsType variant also casts the found view to
   * the given class, so a view of another type fails here rather than later.
   */
  public EbikeStoresFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mMapView = finder.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.myLocView = finder.findRequiredViewAsType(source, R.id.myLocView, "field 'myLocView'", ImageView.class);
    target.applyForVipLayout = finder.findRequiredViewAsType(source, R.id.applyForVipLayout, "field 'applyForVipLayout'", RelativeLayout.class);
    target.applyForVipImage = finder.findRequiredViewAsType(source, R.id.applyForVipImage, "field 'applyForVipImage'", ImageView.class);
    target.btnFilter = finder.findRequiredViewAsType(source, R.id.btnFilter, "field 'btnFilter'", ImageView.class);
    target.filterValueLayout = finder.findRequiredViewAsType(source, R.id.filterValueLayout, "field 'filterValueLayout'", LinearLayout.class);
    target.filterValue = finder.findRequiredViewAsType(source, R.id.filterValue, "field 'filterValue'", TextView.class);
    target.btnClose = finder.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.mZoomControlView = finder.findRequiredViewAsType(source, R.id.map_zoomcontrol, "field 'mZoomControlView'", ZoomControlView.class);
    target.msgBtn = finder.findRequiredViewAsType(source, R.id.msgBtn, "field 'msgBtn'", ImageView.class);
    // msgBadge is taken as a plain View with no cast, so a view of any type with that id fits.
    target.msgBadge = finder.findRequiredView(source, R.id.msgBadge, "field 'msgBadge'");
    target.showCityListLayout = finder.findRequiredViewAsType(source, R.id.showCityListLayout, "field 'showCityListLayout'", LinearLayout.class);
    target.dropDown = finder.findRequiredViewAsType(source, R.id.dropdown, "field 'dropDown'", ImageView.class);
    target.applyNote = finder.findRequiredViewAsType(source, R.id.applyNote, "field 'applyNote'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mMapView = null;
    target.myLocView = null;
    target.applyForVipLayout = null;
    target.applyForVipImage = null;
    target.btnFilter = null;
    target.filterValueLayout = null;
    target.filterValue = null;
    target.btnClose = null;
    target.mZoomControlView = null;
    target.msgBtn = null;
    target.msgBadge = null;
    target.showCityListLayout = null;
    target.dropDown = null;
    target.applyNote = null;

    // The target is cleared last, after all fields, and that is what lets the null check above
    // catch a second unbind.
    this.target = null;
  }
}
