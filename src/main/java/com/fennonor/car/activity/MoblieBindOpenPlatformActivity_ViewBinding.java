/*
 * Binds the toolbar and the two text inputs of the open-platform binding screen, and sends taps on
 * the register view to register on the activity. Unbind reverses both.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Fills the MoblieBindOpenPlatformActivity view fields and wires its click handlers. Unbind clears them.
 */
public class MoblieBindOpenPlatformActivity_ViewBinding<T extends MoblieBindOpenPlatformActivity> implements Unbinder {
  protected T target;

  /**
   * The register view has no field on the activity. This reference exists so that unbind can
   * remove its listener.
   */
  private View registerView;

  public MoblieBindOpenPlatformActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", MaterialEditText.class);
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", MaterialEditText.class);
    // Looked up as a plain View because only its click matters. A missing id fails here, with the
    // method named in the message.
    View view = finder.findRequiredView(source, R.id.register, "method 'register'");
    registerView = view;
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

    target.toolbar = null;
    target.username = null;
    target.password = null;

    // Detaching the listener drops the captured target, so the view no longer reaches the
    // activity.
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
