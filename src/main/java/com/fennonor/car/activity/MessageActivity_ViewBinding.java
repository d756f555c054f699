/*
 * Looks up five views of the message screen by id in source and stores them on the activity, and
 * unbind nulls those same five fields. The constructor runs first, and unbind may follow once.
 */
package com.fennonor.car.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the MessageActivity view fields. Unbind clears them.
 */
public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null here marks the binding as spent.
   */
  protected T target;

  public MessageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is absent or the view has the
    // wrong type, so a layout mismatch shows up at bind time.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    // emptyLayout is a second SwipeRefreshLayout, bound from its own id apart from ptrLayout.
    target.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", SwipeRefreshLayout.class);
    target.feedBackBtn = finder.findRequiredViewAsType(source, R.id.feedBackBtn, "field 'feedBackBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerview = null;
    target.ptrLayout = null;
    target.emptyLayout = null;
    target.feedBackBtn = null;
  }
}
