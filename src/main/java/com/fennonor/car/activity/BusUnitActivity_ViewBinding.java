/*
 * Connects a BusUnitActivity's toolbar and seven text views to their layout views, and later
 * clears them. The constructor looks each one up by id as a required view of the expected type and
 * stores it on the activity. unbind nulls those fields and drops the target, so the activity must
 * not touch the views afterwards.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class BusUnitActivity_ViewBinding<T extends BusUnitActivity> implements Unbinder {
  protected T target;

  public BusUnitActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content1 = finder.findRequiredViewAsType(source, R.id.content1, "field 'content1'", TextView.class);
    target.content2 = finder.findRequiredViewAsType(source, R.id.content2, "field 'content2'", TextView.class);
    target.content3 = finder.findRequiredViewAsType(source, R.id.content3, "field 'content3'", TextView.class);
    target.content4 = finder.findRequiredViewAsType(source, R.id.content4, "field 'content4'", TextView.class);
    target.content5 = finder.findRequiredViewAsType(source, R.id.content5, "field 'content5'", TextView.class);
    target.content6 = finder.findRequiredViewAsType(source, R.id.content6, "field 'content6'", TextView.class);
    target.content7 = finder.findRequiredViewAsType(source, R.id.content7, "field 'content7'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.content1 = null;
    target.content2 = null;
    target.content3 = null;
    target.content4 = null;
    target.content5 = null;
    target.content6 = null;
    target.content7 = null;

    // Clearing the target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
