/*
 * Looks up the change-ebike holder's two text inputs and its scan image by id in the source and
 * stores them in the holder. unbind nulls those three fields and the target, and calling it a
 * second time throws.
 */
package com.fennonor.car.activity.fragment;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fennonor.car.R;

public class UeContentFragment$ChangeEbikeViewHolder_ViewBinding<T extends UeContentFragment.ChangeEbikeViewHolder> implements Unbinder {
  protected T target;

  public UeContentFragment$ChangeEbikeViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ebikeUeSn = finder.findRequiredViewAsType(source, R.id.ebikeUeSn, "field 'ebikeUeSn'", MaterialEditText.class);
    target.ebikeSafeCode = finder.findRequiredViewAsType(source, R.id.ebikeSafeCode, "field 'ebikeSafeCode'", MaterialEditText.class);
    // Required lookup: the view must exist and be an ImageView, or Butter Knife throws an error
    // that names the quoted field.
    target.scanUeSn = finder.findRequiredViewAsType(source, R.id.scanUeSn, "field 'scanUeSn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ebikeUeSn = null;
    target.ebikeSafeCode = null;
    target.scanUeSn = null;

    this.target = null;
  }
}
