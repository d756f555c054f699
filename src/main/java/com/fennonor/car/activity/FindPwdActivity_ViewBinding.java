/*
 * Fills FindPwdActivity's @BindView fields by looking each id up in the source, and attaches a
 * click listener on the findPwd view that calls target.findPwd(). unbind nulls the fields and
 * removes that listener, and it works only once.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fennonor.car.R;

public class FindPwdActivity_ViewBinding<T extends FindPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can reach the clicked view and remove its listener.
   */
  private View findPwdView;

  public FindPwdActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", MaterialEditText.class);
    target.vericode = finder.findRequiredViewAsType(source, R.id.vericode, "field 'vericode'", MaterialEditText.class);
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", MaterialEditText.class);
    target.getVeriCode = finder.findRequiredViewAsType(source, R.id.getVeriCode, "field 'getVeriCode'", TextView.class);
    View view = finder.findRequiredView(source, R.id.findPwd, "method 'findPwd'");
    findPwdView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
    // normally submit the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPwd();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.username = null;
    target.vericode = null;
    target.password = null;
    target.getVeriCode = null;

    // Clearing target alone would not stop clicks, because the listener captured the final target
    // parameter rather than reading the field.
    findPwdView.setOnClickListener(null);
    findPwdView = null;
  }
}
