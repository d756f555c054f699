/*
 * ButterKnife binding for a vehicle-list row holder. The constructor looks up the name text,
 * serial text and selected icon in the source and stores them in the holder; unbind clears those
 * fields. Each instance keeps its target so it can be unbound once.
 */
package com.fennonor.car.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class UeListActivity$ListViewAdpter$ViewHolder_ViewBinding<T extends UeListActivity.ListViewAdpter.ViewHolder>
  implements Unbinder {
  protected T target;

  public UeListActivity$ListViewAdpter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.carName = finder.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.carNum = finder.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    target.selectedIcon = finder.findRequiredViewAsType(source, R.id.selected, "field 'selectedIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carName = null;
    target.carNum = null;
    target.selectedIcon = null;

    this.target = null;
  }
}
