/*
 * Fills every @BindView field of EbikeFilterFragment from a view tree and clears them again on
 * unbind. The constructor looks up each id in the source and casts the view to the field's type;
 * the quoted field name is used in the error raised when a required view is absent. unbind must be
 * called at most once: it nulls every view field on the target and then drops the target, so a
 * second call finds it null and throws IllegalStateException. The fragment's listeners and
 * onResume code read these fields, so they only work between bind and unbind.
 */
package com.fennonor.car.activity.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fennonor.car.R;
import com.fennonor.car.widgets.FilterRadioGroup;
import com.xw.repo.BubbleSeekBar;

public class EbikeFilterFragment_ViewBinding<T extends EbikeFilterFragment> implements Unbinder {
  protected T target;

  public EbikeFilterFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.contentLayout = finder.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.nav_cancel = finder.findRequiredViewAsType(source, R.id.nav_cancel, "field 'nav_cancel'", TextView.class);
    target.nav_affirm = finder.findRequiredViewAsType(source, R.id.nav_affirm, "field 'nav_affirm'", TextView.class);
    target.editText = finder.findRequiredViewAsType(source, R.id.et_uesn, "field 'editText'", MaterialEditText.class);
    target.btn_scan = finder.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", ImageView.class);
    target.mileage = finder.findRequiredViewAsType(source, R.id.mileage, "field 'mileage'", TextView.class);
    target.totalTime = finder.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTime'", TextView.class);
    target.seekBarMileage = finder.findRequiredViewAsType(source, R.id.seekBarMileage, "field 'seekBarMileage'", BubbleSeekBar.class);
    target.seekBarTime = finder.findRequiredViewAsType(source, R.id.seekBarTime, "field 'seekBarTime'", BubbleSeekBar.class);
    target.statusNetwork = finder.findRequiredViewAsType(source, R.id.status_network, "field 'statusNetwork'", FilterRadioGroup.class);
    target.statusFault = finder.findRequiredViewAsType(source, R.id.status_fault, "field 'statusFault'", FilterRadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.nav_cancel = null;
    target.nav_affirm = null;
    target.editText = null;
    target.btn_scan = null;
    target.mileage = null;
    target.totalTime = null;
    target.seekBarMileage = null;
    target.seekBarTime = null;
    target.statusNetwork = null;
    target.statusFault = null;

    this.target = null;
  }
}
