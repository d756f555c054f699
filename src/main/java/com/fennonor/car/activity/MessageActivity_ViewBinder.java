/*
 * Implements bind() for MessageActivity targets by returning a new MessageActivity_ViewBinding
 * built from the given finder and source.
 */
package com.fennonor.car.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageActivity_ViewBinder implements ViewBinder<MessageActivity> {
  @Override public Unbinder bind(Finder finder, MessageActivity target, Object source) {
    return new MessageActivity_ViewBinding(target, finder, source);
  }
}
