/*
 * Connects the riding statistics fragment's eleven view fields to views found by id in a given
 * source, and later detaches them. The constructor does every lookup, so creating the object is
 * the whole bind step. unbind then nulls the same fields and the stored target, and may run only
 * once per instance.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.LineChart;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fennonor.car.R;

public class RidingStatisticsFragment_ViewBinding<T extends RidingStatisticsFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; it becomes null after unbind, and that null is what marks
   * the bindings as cleared.
   */
  protected T target;

  /**
   * Each lookup is required: a missing view, or one of another type, makes Butter Knife throw, and
   * the quoted field name appears in that error.
   */
  public RidingStatisticsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.todayPowerChart = finder.findRequiredViewAsType(source, R.id.todayPowerChart, "field 'todayPowerChart'", LineChart.class);
    target.todaySpeedChart = finder.findRequiredViewAsType(source, R.id.todaySpeedChart, "field 'todaySpeedChart'", LineChart.class);
    // The swipe-refresh layout is found by the id ptr_layout, while the other fields use ids that
    // match their names.
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.totalPower = finder.findRequiredViewAsType(source, R.id.totalPower, "field 'totalPower'", TextView.class);
    target.totalMiles = finder.findRequiredViewAsType(source, R.id.totalMiles, "field 'totalMiles'", TextView.class);
    target.totalRideTime = finder.findRequiredViewAsType(source, R.id.totalRideTime, "field 'totalRideTime'", TextView.class);
    target.todayPower = finder.findRequiredViewAsType(source, R.id.todayPower, "field 'todayPower'", TextView.class);
    target.todayMiles = finder.findRequiredViewAsType(source, R.id.todayMiles, "field 'todayMiles'", TextView.class);
    target.todayRideTime = finder.findRequiredViewAsType(source, R.id.todayRideTime, "field 'todayRideTime'", TextView.class);
    target.todayPowerSpinner = finder.findRequiredViewAsType(source, R.id.todayPowerSpinner, "field 'todayPowerSpinner'", MaterialSpinner.class);
    target.todaySpeedSpinner = finder.findRequiredViewAsType(source, R.id.todaySpeedSpinner, "field 'todaySpeedSpinner'", MaterialSpinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.todayPowerChart = null;
    target.todaySpeedChart = null;
    target.ptrLayout = null;
    target.totalPower = null;
    target.totalMiles = null;
    target.totalRideTime = null;
    target.todayPower = null;
    target.todayMiles = null;
    target.todayRideTime = null;
    target.todayPowerSpinner = null;
    target.todaySpeedSpinner = null;

    this.target = null;
  }
}
