/*
 * Binds the unit list screen's views onto the target activity by id and nulls them on unbind. The
 * binding covers two refresh layouts, the list, the toolbar and the add button. Every lookup is
 * required and type-checked through the Finder. The target reference is cleared last, so unbind
 * works once.
 */
package com.fennonor.car.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class UeListActivity_ViewBinding<T extends UeListActivity> implements Unbinder {
  protected T target;

  public UeListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // emptyLayout and ptrLayout are both SwipeRefreshLayout, taken from two different ids.
    target.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", SwipeRefreshLayout.class);
    target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.addUeBtn = finder.findRequiredViewAsType(source, R.id.addUeBtn, "field 'addUeBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Thrown when unbind is called a second time, after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.listView = null;
    target.ptrLayout = null;
    target.toolbar = null;
    target.addUeBtn = null;

    this.target = null;
  }
}
