/*
 * Binds the ebike list fragment's toolbar, sliding panel and list from the given source view.
 * Unbind nulls the three fields and can run once.
 */
package com.fennonor.car.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Fills the EbikeListFragment view fields. Unbind clears them.
 */
public class EbikeListFragment_ViewBinding<T extends EbikeListFragment> implements Unbinder {
  protected T target;

  public EbikeListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field names differ from the ids: mLayout comes from sliding_layout and mRecyclerView from
    // rv_list.
    target.mLayout = finder.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mLayout = null;
    target.mRecyclerView = null;
  }
}
