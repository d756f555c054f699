/*
 * Looks up four required views by id and assigns them to the fragment's fields, then nulls those
 * fields again on unbind. emptyLayout and ptrLayout are both SwipeRefreshLayouts, told apart only
 * by id. If an id is missing or has the wrong type, findRequiredViewAsType throws during
 * construction, so binding never half-succeeds silently.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class DrivingRecordFragment_ViewBinding<T extends DrivingRecordFragment> implements Unbinder {
  protected T target;

  public DrivingRecordFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", SwipeRefreshLayout.class);
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.noDataNote = finder.findRequiredViewAsType(source, R.id.noDataNote, "field 'noDataNote'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.recyclerview = null;
    target.ptrLayout = null;
    target.noDataNote = null;

    this.target = null;
  }
}
