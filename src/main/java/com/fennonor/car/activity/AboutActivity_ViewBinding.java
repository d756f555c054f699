/*
 * Looks up six views of AboutActivity by resource id and stores each one in the matching activity
 * field. On unbind it drops the activity and nulls those fields, so the views are no longer held
 * after the screen goes away. The constructor must run before the fields are read, and unbind may
 * run only once.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the AboutActivity view fields. Unbind clears them.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or when the view is of another
    // type. The quoted text names the field in that error.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.versionTextView = finder.findRequiredViewAsType(source, R.id.version_textView, "field 'versionTextView'", TextView.class);
    target.version = finder.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rightBtn = finder.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.powerBytext = finder.findRequiredViewAsType(source, R.id.powerBytext, "field 'powerBytext'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.versionTextView = null;
    target.version = null;
    target.progressBar = null;
    target.rightBtn = null;
    target.powerBytext = null;
  }
}
