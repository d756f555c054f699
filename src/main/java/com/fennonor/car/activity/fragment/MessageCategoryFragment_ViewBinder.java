/*
 * Binds a MessageCategoryFragment's views by constructing a MessageCategoryFragment_ViewBinding
 * for the given target and source.
 */
package com.fennonor.car.activity.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageCategoryFragment_ViewBinder implements ViewBinder<MessageCategoryFragment> {
  @Override
  public Unbinder bind(Finder finder, MessageCategoryFragment target, Object source) {
    return new MessageCategoryFragment_ViewBinding<>(target, finder, source);
  }
}
