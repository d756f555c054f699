/*
 * Attaches UeContentFragment's toolbar, status images, layouts, labels, quick-action buttons and
 * message badge to views found by id, and releases them on unbind. All 34 lookups run in the
 * constructor, so building the object is the whole bind step, and any missing required view makes
 * it fail at once. unbind may be called at most once: it nulls exactly the fields the constructor
 * set, then clears the stored target, which is the flag a repeated call checks.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.fennonor.car.widgets.ScaleImageButton;

public class UeContentFragment_ViewBinding<T extends UeContentFragment> implements Unbinder {
  /**
   * Fragment whose fields are written; it is non-null from construction until unbind.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType checks that the view exists and casts it to the given class; the
   * quoted text names the field in the error if either check fails.
   */
  public UeContentFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The id here is dropdown in lower case while the field is dropDown, so renaming one does not
    // rename the other.
    target.dropDown = finder.findRequiredViewAsType(source, R.id.dropdown, "field 'dropDown'", ImageView.class);
    target.totalMilesText = finder.findRequiredViewAsType(source, R.id.totalMilesText, "field 'totalMilesText'", TextView.class);
    target.leftBatteryText = finder.findRequiredViewAsType(source, R.id.leftBatteryText, "field 'leftBatteryText'", TextView.class);
    target.currentDayMilesText = finder.findRequiredViewAsType(source, R.id.currentDayMilesText, "field 'currentDayMilesText'", TextView.class);
    target.oneDayMilesLabel = finder.findRequiredViewAsType(source, R.id.oneDayMilesLabel, "field 'oneDayMilesLabel'", TextView.class);
    target.lockImage = finder.findRequiredViewAsType(source, R.id.lockImage, "field 'lockImage'", ImageView.class);
    target.btStatusImg = finder.findRequiredViewAsType(source, R.id.btStatusImg, "field 'btStatusImg'", ImageView.class);
    target.gpsStatusImage = finder.findRequiredViewAsType(source, R.id.gpsStatusImage, "field 'gpsStatusImage'", ImageView.class);
    target.gsmStatusImage = finder.findRequiredViewAsType(source, R.id.gsmStatusImage, "field 'gsmStatusImage'", ImageView.class);
    target.faultImage = finder.findRequiredViewAsType(source, R.id.faultImage, "field 'faultImage'", ImageView.class);
    target.ueStatusLayout = finder.findRequiredViewAsType(source, R.id.ueStatusLayout, "field 'ueStatusLayout'", LinearLayout.class);
    target.batteryProgressBarParent = finder.findRequiredViewAsType(source, R.id.batteryProgressBarParent, "field 'batteryProgressBarParent'", RelativeLayout.class);
    target.batteryProgressBar = finder.findRequiredViewAsType(source, R.id.batteryProgressBar, "field 'batteryProgressBar'", ProgressBar.class);
    target.batteryLayout = finder.findRequiredViewAsType(source, R.id.batteryLayout, "field 'batteryLayout'", LinearLayout.class);
    target.batteryLabel = finder.findRequiredViewAsType(source, R.id.batteryLabel, "field 'batteryLabel'", TextView.class);
    target.lockLayout = finder.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", LinearLayout.class);
    target.gsmStatusLayout = finder.findRequiredViewAsType(source, R.id.gsmStatusLayout, "field 'gsmStatusLayout'", LinearLayout.class);
    target.faultLayout = finder.findRequiredViewAsType(source, R.id.faultLayout, "field 'faultLayout'", LinearLayout.class);
    target.btStatusLayout = finder.findRequiredViewAsType(source, R.id.btStatusLayout, "field 'btStatusLayout'", LinearLayout.class);
    target.gpsStatusLayout = finder.findRequiredViewAsType(source, R.id.gpsStatusLayout, "field 'gpsStatusLayout'", LinearLayout.class);
    target.msgBtn = finder.findRequiredViewAsType(source, R.id.msgBtn, "field 'msgBtn'", ImageView.class);
    target.moreBtn = finder.findRequiredViewAsType(source, R.id.moreBtn, "field 'moreBtn'", ImageView.class);
    target.showUeListLayout = finder.findRequiredViewAsType(source, R.id.showUeListLayout, "field 'showUeListLayout'", LinearLayout.class);
    target.ueImageView = finder.findRequiredViewAsType(source, R.id.ueImageView, "field 'ueImageView'", ImageView.class);
    target.connectModel = finder.findRequiredViewAsType(source, R.id.connectModel, "field 'connectModel'", TextView.class);
    target.rentLeftTimeText = finder.findRequiredViewAsType(source, R.id.rentLeftTimeText, "field 'rentLeftTimeText'", TextView.class);
    // These two buttons use ids that differ from their field names: openboxBtn goes to
    // openBoxQuickBtn and powerBtn to powerQuickBtn. Both are typed as ScaleImageButton, so the
    // layout must declare that class for them.
    target.openBoxQuickBtn = finder.findRequiredViewAsType(source, R.id.openboxBtn, "field 'openBoxQuickBtn'", ScaleImageButton.class);
    target.powerQuickBtn = finder.findRequiredViewAsType(source, R.id.powerBtn, "field 'powerQuickBtn'", ScaleImageButton.class);
    target.moreOpeBtn = finder.findRequiredViewAsType(source, R.id.moreOpeBtn, "field 'moreOpeBtn'", ScaleImageButton.class);
    // The SIM recharge note layout and its close image are required lookups too, so any layout
    // used with this binding must contain both ids.
    target.noteSimRechargeLayout = finder.findRequiredViewAsType(source, R.id.noteSimRechargeLayout, "field 'noteSimRechargeLayout'", RelativeLayout.class);
    target.closeSimRecharge = finder.findRequiredViewAsType(source, R.id.closeSimRecharge, "field 'closeSimRecharge'", ImageView.class);
    target.voltage = finder.findRequiredViewAsType(source, R.id.voltage, "field 'voltage'", TextView.class);
    // Unlike the others, the badge is fetched with findRequiredView and no target class, so any
    // View type is accepted; it still throws if the id is absent.
    target.msgBadge = finder.findRequiredView(source, R.id.msgBadge, "field 'msgBadge'");
  }

  /**
   * Clears every bound field so the fragment stops referring to the views; calling it again throws
   * IllegalStateException because the target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // The field is read into a local first, so the null check and the clearing below use the same
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.dropDown = null;
    target.totalMilesText = null;
    target.leftBatteryText = null;
    target.currentDayMilesText = null;
    target.oneDayMilesLabel = null;
    target.lockImage = null;
    target.btStatusImg = null;
    target.gpsStatusImage = null;
    target.gsmStatusImage = null;
    target.faultImage = null;
    target.ueStatusLayout = null;
    target.batteryProgressBarParent = null;
    target.batteryProgressBar = null;
    target.batteryLayout = null;
    target.batteryLabel = null;
    target.lockLayout = null;
    target.gsmStatusLayout = null;
    target.faultLayout = null;
    target.btStatusLayout = null;
    target.gpsStatusLayout = null;
    target.msgBtn = null;
    target.moreBtn = null;
    target.showUeListLayout = null;
    target.ueImageView = null;
    target.connectModel = null;
    target.rentLeftTimeText = null;
    target.openBoxQuickBtn = null;
    target.powerQuickBtn = null;
    target.moreOpeBtn = null;
    target.noteSimRechargeLayout = null;
    target.closeSimRecharge = null;
    target.voltage = null;
    target.msgBadge = null;

    // Cleared last, after the fields, so a later unbind fails the check above instead of repeating
    // the work.
    this.target = null;
  }
}
