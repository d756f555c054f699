/*
 * Fills the weekly statistics fragment's refresh layout and four line-chart fields from views
 * found by id, and clears them on unbind. Binding happens in the constructor. unbind nulls all
 * five fields and the target, so the fragment no longer refers to those views.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.LineChart;
import com.fennonor.car.R;

public class RidingStatisticsWeekFragment_ViewBinding<T extends RidingStatisticsWeekFragment> implements Unbinder {
  protected T target;

  public RidingStatisticsWeekFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookup by the id ptr_layout; if the view is missing or is not a SwipeRefreshLayout,
    // the lookup throws and names the field given in quotes.
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.dayPowerChart = finder.findRequiredViewAsType(source, R.id.dayPowerChart, "field 'dayPowerChart'", LineChart.class);
    target.dayMilesChart = finder.findRequiredViewAsType(source, R.id.dayMilesChart, "field 'dayMilesChart'", LineChart.class);
    target.daySpeedChart = finder.findRequiredViewAsType(source, R.id.daySpeedChart, "field 'daySpeedChart'", LineChart.class);
    target.dayUsedTimeChart = finder.findRequiredViewAsType(source, R.id.dayUsedTimeChart, "field 'dayUsedTimeChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrLayout = null;
    target.dayPowerChart = null;
    target.dayMilesChart = null;
    target.daySpeedChart = null;
    target.dayUsedTimeChart = null;

    this.target = null;
  }
}
