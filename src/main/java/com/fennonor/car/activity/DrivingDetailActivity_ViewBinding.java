/*
 * Binds the driving-detail screen's views when constructed and releases them on unbind. The
 * constructor looks up each view by resource id in the given source and stores it into the
 * matching field of the target activity. unbind() nulls those same fields and then drops the
 * target reference. A second unbind() therefore finds no target and throws.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.baidu.mapapi.map.MapView;
import com.fennonor.car.R;

public class DrivingDetailActivity_ViewBinding<T extends DrivingDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each required lookup fails at bind time if the id is absent from the source. The lookups that
   * name a class also fail if the view is of another type, so a layout change surfaces here rather
   * than later as a null field.
   */
  public DrivingDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMapView = finder.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", LinearLayout.class);
    target.milesText = finder.findRequiredViewAsType(source, R.id.milesText, "field 'milesText'", TextView.class);
    target.timeText = finder.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.maxSpeedText = finder.findRequiredViewAsType(source, R.id.maxSpeedText, "field 'maxSpeedText'", TextView.class);
    target.avgSpeed = finder.findRequiredViewAsType(source, R.id.avgSpeed, "field 'avgSpeed'", TextView.class);
    target.startAddress = finder.findRequiredViewAsType(source, R.id.startAddress, "field 'startAddress'", TextView.class);
    target.endAddress = finder.findRequiredViewAsType(source, R.id.endAddress, "field 'endAddress'", TextView.class);
    target.startEndTimeText = finder.findRequiredViewAsType(source, R.id.startEndTimeText, "field 'startEndTimeText'", TextView.class);
    // Unlike the other lookups, this one names no class, so the view is stored without a type
    // check.
    target.largeRoundView = finder.findRequiredView(source, R.id.largeRoundView, "field 'largeRoundView'");
    target.bottomSheetLayout = finder.findRequiredViewAsType(source, R.id.bottomSheetLayout, "field 'bottomSheetLayout'", LinearLayout.class);
  }

  /**
   * Must be called at most once per binding, since it clears the target reference it depends on.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.milesText = null;
    target.timeText = null;
    target.maxSpeedText = null;
    target.avgSpeed = null;
    target.startAddress = null;
    target.endAddress = null;
    target.startEndTimeText = null;
    target.largeRoundView = null;
    target.bottomSheetLayout = null;

    // Clearing the reference last makes any later unbind() hit the "already cleared" check above.
    this.target = null;
  }
}
