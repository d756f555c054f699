/*
 * Binds the phone check screen's inputs and button, and routes taps on the check button to
 * checkMobile on the activity. Unbind follows the constructor once, drops the field references and
 * detaches the listener.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the MobileCheckActivity view fields and wires its click handlers. Unbind clears them.
 */
public class MobileCheckActivity_ViewBinding<T extends MobileCheckActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener. It is the same view as target.checkBtn.
   */
  private View checkBtnView;

  public MobileCheckActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mobileNum = finder.findRequiredViewAsType(source, R.id.mobileNum, "field 'mobileNum'", MaterialEditText.class);
    target.getVeriCode = finder.findRequiredViewAsType(source, R.id.getVeriCode, "field 'getVeriCode'", TextView.class);
    target.vericode = finder.findRequiredViewAsType(source, R.id.vericode, "field 'vericode'", MaterialEditText.class);
    target.checkBtn = finder.findRequiredViewAsType(source, R.id.checkBtn, "field 'checkBtn'", Button.class);
    // The same id is looked up again as a plain View to carry the listener. The description names
    // both uses for the error message.
    View view = finder.findRequiredView(source, R.id.checkBtn, "field 'checkBtn' and method 'checkMobile'");
    checkBtnView = view;
    // The debouncing listener drops repeated taps that arrive before it re-enables itself, so a
    // double tap does not run checkMobile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkMobile();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mobileNum = null;
    target.getVeriCode = null;
    target.vericode = null;
    target.checkBtn = null;

    // Removing the listener ends the anonymous class's hold on target, which it captured through
    // the final parameter.
    checkBtnView.setOnClickListener(null);
    checkBtnView = null;
  }
}
