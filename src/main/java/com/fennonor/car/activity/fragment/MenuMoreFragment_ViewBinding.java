/*
 * Fills MenuMoreFragment's eight view fields from a source by resource ID when constructed, and
 * sets them back to null on unbind. Unbind works once per binding.
 */
package com.fennonor.car.activity.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class MenuMoreFragment_ViewBinding<T extends MenuMoreFragment> implements Unbinder {
  /**
   * Kept only so unbind can null the fields; it is cleared afterwards.
   */
  protected T target;

  public MenuMoreFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail when an ID is missing from the source, naming the field in the
    // message; the six menu entries are also cast to LinearLayout.
    target.backgroundLayout = finder.findRequiredView(source, R.id.background_layout, "field 'backgroundLayout'");
    target.menu_more_container = finder.findRequiredView(source, R.id.menu_more_container, "field 'menu_more_container'");
    target.menu_1 = finder.findRequiredViewAsType(source, R.id.menu_1, "field 'menu_1'", LinearLayout.class);
    target.menu_2 = finder.findRequiredViewAsType(source, R.id.menu_2, "field 'menu_2'", LinearLayout.class);
    target.menu_3 = finder.findRequiredViewAsType(source, R.id.menu_3, "field 'menu_3'", LinearLayout.class);
    target.menu_4 = finder.findRequiredViewAsType(source, R.id.menu_4, "field 'menu_4'", LinearLayout.class);
    target.menu_5 = finder.findRequiredViewAsType(source, R.id.menu_5, "field 'menu_5'", LinearLayout.class);
    target.menu_6 = finder.findRequiredViewAsType(source, R.id.menu_6, "field 'menu_6'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backgroundLayout = null;
    target.menu_more_container = null;
    target.menu_1 = null;
    target.menu_2 = null;
    target.menu_3 = null;
    target.menu_4 = null;
    target.menu_5 = null;
    target.menu_6 = null;

    this.target = null;
  }
}
