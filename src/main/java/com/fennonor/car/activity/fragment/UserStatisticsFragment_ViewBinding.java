/*
 * Finds the fragment's refresh layout and four line charts in the source view and stores them in
 * the fragment's fields, then sets those fields back to null on unbind. The constructor has to run
 * before unbind. Unbind can run only once, because it drops its target reference and a second call
 * throws.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.LineChart;
import com.fennonor.car.R;

public class UserStatisticsFragment_ViewBinding<T extends UserStatisticsFragment> implements Unbinder {
  protected T target;

  public UserStatisticsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.dayPowerChart = finder.findRequiredViewAsType(source, R.id.dayPowerChart, "field 'dayPowerChart'", LineChart.class);
    target.dayMilesChart = finder.findRequiredViewAsType(source, R.id.dayMilesChart, "field 'dayMilesChart'", LineChart.class);
    target.daySpeedChart = finder.findRequiredViewAsType(source, R.id.daySpeedChart, "field 'daySpeedChart'", LineChart.class);
    target.dayUsedTimeChart = finder.findRequiredViewAsType(source, R.id.dayUsedTimeChart, "field 'dayUsedTimeChart'", LineChart.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrLayout = null;
    target.dayPowerChart = null;
    target.dayMilesChart = null;
    target.daySpeedChart = null;
    target.dayUsedTimeChart = null;

    this.target = null;
  }
}
