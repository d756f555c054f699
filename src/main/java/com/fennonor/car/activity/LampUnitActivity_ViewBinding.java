/*
 * Wires a LampUnitActivity to its views and later releases them. The constructor looks up every
 * annotated id in source through the finder and stores each result directly into the matching
 * package-visible field of the target. unbind sets those same fields back to null and then forgets
 * the target, so one binding object supports exactly one successful unbind. The field list here
 * must match the @BindView fields in LampUnitActivity one for one. A field added there but not
 * here stays null and fails at first use.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Typed as T so subclasses of LampUnitActivity can reuse this binding, since it only touches
 * fields declared in that class.
 */
public class LampUnitActivity_ViewBinding<T extends LampUnitActivity> implements Unbinder {
  /**
   * Kept only so unbind can reach the fields. Its being null is what marks the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Resolves every view eagerly, so a missing id or a view of the wrong class fails here at bind
   * time rather than later inside initFault. The quoted field name is used only in that failure
   * message.
   */
  public LampUnitActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.note1 = finder.findRequiredViewAsType(source, R.id.note1, "field 'note1'", TextView.class);
    target.faultImage1 = finder.findRequiredViewAsType(source, R.id.faultImage1, "field 'faultImage1'", ImageView.class);
    target.note2 = finder.findRequiredViewAsType(source, R.id.note2, "field 'note2'", TextView.class);
    target.faultImage2 = finder.findRequiredViewAsType(source, R.id.faultImage2, "field 'faultImage2'", ImageView.class);
    target.note3 = finder.findRequiredViewAsType(source, R.id.note3, "field 'note3'", TextView.class);
    target.faultImage3 = finder.findRequiredViewAsType(source, R.id.faultImage3, "field 'faultImage3'", ImageView.class);
    target.note4 = finder.findRequiredViewAsType(source, R.id.note4, "field 'note4'", TextView.class);
    target.faultImage4 = finder.findRequiredViewAsType(source, R.id.faultImage4, "field 'faultImage4'", ImageView.class);
    target.note5 = finder.findRequiredViewAsType(source, R.id.note5, "field 'note5'", TextView.class);
    target.faultImage5 = finder.findRequiredViewAsType(source, R.id.faultImage5, "field 'faultImage5'", ImageView.class);
    target.note6 = finder.findRequiredViewAsType(source, R.id.note6, "field 'note6'", TextView.class);
    target.faultImage6 = finder.findRequiredViewAsType(source, R.id.faultImage6, "field 'faultImage6'", ImageView.class);
    target.note7 = finder.findRequiredViewAsType(source, R.id.note7, "field 'note7'", TextView.class);
    target.faultImage7 = finder.findRequiredViewAsType(source, R.id.faultImage7, "field 'faultImage7'", ImageView.class);
    target.note8 = finder.findRequiredViewAsType(source, R.id.note8, "field 'note8'", TextView.class);
    target.faultImage8 = finder.findRequiredViewAsType(source, R.id.faultImage8, "field 'faultImage8'", ImageView.class);
    target.note9 = finder.findRequiredViewAsType(source, R.id.note9, "field 'note9'", TextView.class);
    target.faultImage9 = finder.findRequiredViewAsType(source, R.id.faultImage9, "field 'faultImage9'", ImageView.class);
    target.note10 = finder.findRequiredViewAsType(source, R.id.note10, "field 'note10'", TextView.class);
    target.faultImage10 = finder.findRequiredViewAsType(source, R.id.faultImage10, "field 'faultImage10'", ImageView.class);
    // Each lookup is independent, so the row layouts could be bound in any order relative to the
    // note and icon pairs.
    target.jgd_layout = finder.findRequiredViewAsType(source, R.id.jgd_layout, "field 'jgd_layout'", LinearLayout.class);
    target.ygd_layout = finder.findRequiredViewAsType(source, R.id.ygd_layout, "field 'ygd_layout'", LinearLayout.class);
    target.wd_layout = finder.findRequiredViewAsType(source, R.id.wd_layout, "field 'wd_layout'", LinearLayout.class);
    target.sc_layout = finder.findRequiredViewAsType(source, R.id.sc_layout, "field 'sc_layout'", LinearLayout.class);
    target.zqzd_layout = finder.findRequiredViewAsType(source, R.id.zqzd_layout, "field 'zqzd_layout'", LinearLayout.class);
    target.yqzd_layout = finder.findRequiredViewAsType(source, R.id.yqzd_layout, "field 'yqzd_layout'", LinearLayout.class);
    target.zhzd_layout = finder.findRequiredViewAsType(source, R.id.zhzd_layout, "field 'zhzd_layout'", LinearLayout.class);
    target.yhzd_layout = finder.findRequiredViewAsType(source, R.id.yhzd_layout, "field 'yhzd_layout'", LinearLayout.class);
    target.xcd_layout = finder.findRequiredViewAsType(source, R.id.xcd_layout, "field 'xcd_layout'", LinearLayout.class);
  }

  /**
   * Drops every view reference the activity holds, so the views are no longer reachable through
   * it.
   */
  @Override
  public void unbind() {
    // Reads target once into a local, which is checked before any field is touched.
    T target = this.target;
    // A second call to unbind lands here, because the previous call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.note1 = null;
    target.faultImage1 = null;
    target.note2 = null;
    target.faultImage2 = null;
    target.note3 = null;
    target.faultImage3 = null;
    target.note4 = null;
    target.faultImage4 = null;
    target.note5 = null;
    target.faultImage5 = null;
    target.note6 = null;
    target.faultImage6 = null;
    target.note7 = null;
    target.faultImage7 = null;
    target.note8 = null;
    target.faultImage8 = null;
    target.note9 = null;
    target.faultImage9 = null;
    target.note10 = null;
    target.faultImage10 = null;
    target.jgd_layout = null;
    target.ygd_layout = null;
    target.wd_layout = null;
    target.sc_layout = null;
    target.zqzd_layout = null;
    target.yqzd_layout = null;
    target.zhzd_layout = null;
    target.yhzd_layout = null;
    target.xcd_layout = null;

    // Cleared last, after every field is nulled, so the null check above fails on the next call.
    this.target = null;
  }
}
