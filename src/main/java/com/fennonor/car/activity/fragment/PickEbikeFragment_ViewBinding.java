/*
 * Looks up five required views of PickEbikeFragment by id and assigns them to its fields; unbind
 * nulls them and clears the target, after which a second unbind throws.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class PickEbikeFragment_ViewBinding<T extends PickEbikeFragment> implements Unbinder {
  protected T target;

  public PickEbikeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // backgroundLayout uses findRequiredView without a class, so it is assigned as a plain View
    // with no type check.
    target.backgroundLayout = finder.findRequiredView(source, R.id.background_layout, "field 'backgroundLayout'");
    target.ebikeListContainer = finder.findRequiredViewAsType(source, R.id.ebike_list_container, "field 'ebikeListContainer'", LinearLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.addUeBtn = finder.findRequiredViewAsType(source, R.id.addUeBtn, "field 'addUeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backgroundLayout = null;
    target.ebikeListContainer = null;
    target.listView = null;
    target.ptrLayout = null;
    target.addUeBtn = null;

    this.target = null;
  }
}
