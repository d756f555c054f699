/*
 * Builds the generated view binding for a PaoPaoHolder when ButterKnife binds one, passing along
 * its target, finder and source view.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UeLocActivity$PaoPaoHolder_ViewBinder implements ViewBinder<UeLocActivity.PaoPaoHolder> {
  @Override
  public Unbinder bind(Finder finder, UeLocActivity.PaoPaoHolder target, Object source) {
    return new UeLocActivity$PaoPaoHolder_ViewBinding<>(target, finder, source);
  }
}
