/*
 * Looks up each status view of a UeStatusActivity by resource id and stores it in the matching
 * field of that activity, then clears those fields again on unbind. The constructor does all the
 * lookups at once through the given Finder and source, so the target's view fields are usable only
 * between construction and unbind. unbind may run once: it nulls every field it set, then drops
 * its own reference to the target, so a second call throws.
 */
package com.fennonor.car.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kyleduo.switchbutton.SwitchButton;
import com.fennonor.car.R;

public class UeStatusActivity_ViewBinding<T extends UeStatusActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; unbind treats a null value as a sign
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * Each lookup is required: if an id is missing from source, or its view is not of the given
   * class, Butter Knife fails with an exception whose message includes the quoted field text. The
   * ptrLayout field is bound to the ptr_layout id, whose name differs from the field's.
   */
  public UeStatusActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lampStausTxt = finder.findRequiredViewAsType(source, R.id.lampStausTxt, "field 'lampStausTxt'", TextView.class);
    target.engineStatusTxt = finder.findRequiredViewAsType(source, R.id.engineStatusTxt, "field 'engineStatusTxt'", TextView.class);
    target.busStatusTxt = finder.findRequiredViewAsType(source, R.id.busStatusTxt, "field 'busStatusTxt'", TextView.class);
    target.ecuStatusTxt = finder.findRequiredViewAsType(source, R.id.ecuStatusTxt, "field 'ecuStatusTxt'", TextView.class);
    target.lampFaultImage = finder.findRequiredViewAsType(source, R.id.lampFaultImage, "field 'lampFaultImage'", ImageView.class);
    target.engineFaultImage = finder.findRequiredViewAsType(source, R.id.engineFaultImage, "field 'engineFaultImage'", ImageView.class);
    target.busFaultImage = finder.findRequiredViewAsType(source, R.id.busFaultImage, "field 'busFaultImage'", ImageView.class);
    target.ecuFaultImage = finder.findRequiredViewAsType(source, R.id.ecuFaultImage, "field 'ecuFaultImage'", ImageView.class);
    target.communicationTxt = finder.findRequiredViewAsType(source, R.id.communicationTxt, "field 'communicationTxt'", TextView.class);
    target.communicationImage = finder.findRequiredViewAsType(source, R.id.communicationImage, "field 'communicationImage'", ImageView.class);
    target.batteryTxt = finder.findRequiredViewAsType(source, R.id.batteryTxt, "field 'batteryTxt'", TextView.class);
    target.batteryImage = finder.findRequiredViewAsType(source, R.id.batteryImage, "field 'batteryImage'", ImageView.class);
    target.openServiceSb = finder.findRequiredViewAsType(source, R.id.openServiceSb, "field 'openServiceSb'", SwitchButton.class);
    target.serviceInfoTxt = finder.findRequiredViewAsType(source, R.id.serviceInfoTxt, "field 'serviceInfoTxt'", TextView.class);
    target.serverStatusText = finder.findRequiredViewAsType(source, R.id.serverStatusText, "field 'serverStatusText'", TextView.class);
    target.batteryLayout = finder.findRequiredViewAsType(source, R.id.batteryLayout, "field 'batteryLayout'", LinearLayout.class);
    target.batteryLine = finder.findRequiredViewAsType(source, R.id.batteryLine, "field 'batteryLine'", LinearLayout.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since the target reference is cleared only after the first
    // call completes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.lampStausTxt = null;
    target.engineStatusTxt = null;
    target.busStatusTxt = null;
    target.ecuStatusTxt = null;
    target.lampFaultImage = null;
    target.engineFaultImage = null;
    target.busFaultImage = null;
    target.ecuFaultImage = null;
    target.communicationTxt = null;
    target.communicationImage = null;
    target.batteryTxt = null;
    target.batteryImage = null;
    target.openServiceSb = null;
    target.serviceInfoTxt = null;
    target.serverStatusText = null;
    target.batteryLayout = null;
    target.batteryLine = null;
    target.ptrLayout = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
