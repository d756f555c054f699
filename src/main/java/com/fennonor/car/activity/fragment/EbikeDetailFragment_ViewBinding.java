/*
 * Binds the e-bike detail fragment's views by id into its fields and nulls them all again on
 * unbind. Thirteen lookups are checked against the field types, while the two buttons are fetched
 * as plain views. Any missing id, or a view of the wrong type, makes construction throw.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.fennonor.car.R;

public class EbikeDetailFragment_ViewBinding<T extends EbikeDetailFragment> implements Unbinder {
  protected T target;

  public EbikeDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // All assignments run in the constructor, so every field is set by the time the binding object
    // exists.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mLayout = finder.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.tvSN = finder.findRequiredViewAsType(source, R.id.tvSN, "field 'tvSN'", TextView.class);
    target.tvMileage = finder.findRequiredViewAsType(source, R.id.tvMileage, "field 'tvMileage'", TextView.class);
    target.tvAnalyze = finder.findRequiredViewAsType(source, R.id.tvAnalyze, "field 'tvAnalyze'", TextView.class);
    target.tvFault = finder.findRequiredViewAsType(source, R.id.tvFault, "field 'tvFault'", TextView.class);
    target.tvUser = finder.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.updateTime = finder.findRequiredViewAsType(source, R.id.updateTime, "field 'updateTime'", TextView.class);
    target.faultImage = finder.findRequiredViewAsType(source, R.id.faultImage, "field 'faultImage'", ImageView.class);
    target.lockImage = finder.findRequiredViewAsType(source, R.id.lockImage, "field 'lockImage'", ImageView.class);
    target.ebikeStatus = finder.findRequiredViewAsType(source, R.id.ebikeStatus, "field 'ebikeStatus'", ImageView.class);
    target.gsmStatusImage = finder.findRequiredViewAsType(source, R.id.gsmStatusImage, "field 'gsmStatusImage'", ImageView.class);
    target.batteryProgressBar = finder.findRequiredViewAsType(source, R.id.batteryProgressBar, "field 'batteryProgressBar'", ProgressBar.class);
    // Fetched without a type check because these fields are declared as View.
    target.btnBYJY = finder.findRequiredView(source, R.id.btnBYJY, "field 'btnBYJY'");
    target.btnWXZN = finder.findRequiredView(source, R.id.btnWXZN, "field 'btnWXZN'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mLayout = null;
    target.tvSN = null;
    target.tvMileage = null;
    target.tvAnalyze = null;
    target.tvFault = null;
    target.tvUser = null;
    target.updateTime = null;
    target.faultImage = null;
    target.lockImage = null;
    target.ebikeStatus = null;
    target.gsmStatusImage = null;
    target.batteryProgressBar = null;
    target.btnBYJY = null;
    target.btnWXZN = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
