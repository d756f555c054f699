/*
 * Binds the registration screen's inputs, toolbar and code link, and wires taps on the register
 * view to register on the activity. Construction sets the fields and the listener, and unbind,
 * allowed once, undoes both.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the RegisterActivity view fields and wires its click handlers. Unbind clears them.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only to detach the listener in unbind, because the activity has no field for this view.
   */
  private View registerView;

  /**
   * target is final so that the anonymous listener below can call register on it.
   */
  public RegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", MaterialEditText.class);
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", MaterialEditText.class);
    target.vericode = finder.findRequiredViewAsType(source, R.id.vericode, "field 'vericode'", MaterialEditText.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // getVeriCode is bound as a TextView, but this binding gives it no click handler.
    target.getVeriCode = finder.findRequiredViewAsType(source, R.id.getVeriCode, "field 'getVeriCode'", TextView.class);
    View view = finder.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
    // Debouncing keeps a rapid double tap from calling register twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.vericode = null;
    target.toolbar = null;
    target.getVeriCode = null;

    // Without this line the view would keep the listener, and through it the activity.
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
