/*
 * Binds the five view fields of an EmptyFragment from a layout source by resource id, and clears
 * them again on unbind. The constructor fills toolbar, bindUe, ptrLayout, msgBtn and msgBadge
 * through the Finder. unbind nulls each field and then drops the target.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class EmptyFragment_ViewBinding<T extends EmptyFragment> implements Unbinder {
  protected T target;

  public EmptyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bindUe = finder.findRequiredViewAsType(source, R.id.bindUe, "field 'bindUe'", LinearLayout.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.msgBtn = finder.findRequiredViewAsType(source, R.id.msgBtn, "field 'msgBtn'", ImageView.class);
    // msgBadge is fetched as a plain View, with no type check, unlike the other four fields.
    target.msgBadge = finder.findRequiredView(source, R.id.msgBadge, "field 'msgBadge'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind a second time reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.bindUe = null;
    target.ptrLayout = null;
    target.msgBtn = null;
    target.msgBadge = null;

    this.target = null;
  }
}
