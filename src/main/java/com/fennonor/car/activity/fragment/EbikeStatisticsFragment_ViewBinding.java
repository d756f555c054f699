/*
 * Stores the statistics fragment's pager, segmented control, toolbar and message badge on the
 * fragment from the source view. Unbind clears all four, once.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.fennonor.car.widgets.NestViewPager;
import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Fills the EbikeStatisticsFragment view fields. Unbind clears them.
 */
public class EbikeStatisticsFragment_ViewBinding<T extends EbikeStatisticsFragment> implements Unbinder {
  protected T target;

  public EbikeStatisticsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The view at this id must be a NestViewPager, or the type check fails.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NestViewPager.class);
    target.segmented = finder.findRequiredViewAsType(source, R.id.segmented, "field 'segmented'", SegmentedGroup.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // msgBadge is fetched without a type check, so any view type works as long as the id exists.
    target.msgBadge = finder.findRequiredView(source, R.id.msgBadge, "field 'msgBadge'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line unbind cannot be repeated.
    this.target = null;

    target.viewPager = null;
    target.segmented = null;
    target.toolbar = null;
    target.msgBadge = null;
  }
}
