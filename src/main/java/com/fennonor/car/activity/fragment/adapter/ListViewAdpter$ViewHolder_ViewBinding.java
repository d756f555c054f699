/*
 * Fills the row holder's name text, serial text and selection icon from the row view, and sets
 * them back to null on unbind. The constructor runs from ButterKnife.bind in the holder. Unbind
 * drops the target, so a second call throws.
 */
package com.fennonor.car.activity.fragment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class ListViewAdpter$ViewHolder_ViewBinding<T extends ListViewAdpter.ViewHolder> implements Unbinder {
  protected T target;

  public ListViewAdpter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.carName = finder.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.carNum = finder.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    target.selectedIcon = finder.findRequiredViewAsType(source, R.id.selected, "field 'selectedIcon'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carName = null;
    target.carNum = null;
    target.selectedIcon = null;

    this.target = null;
  }
}
