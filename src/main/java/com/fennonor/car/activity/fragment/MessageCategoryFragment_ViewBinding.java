/*
 * Fills MessageCategoryFragment's view fields and later releases them. The constructor looks up
 * each view by id in source, checks its type and assigns it to the fragment field. unbind sets all
 * those fields to null and drops the target reference, so each instance can be unbound only once.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class MessageCategoryFragment_ViewBinding<T extends MessageCategoryFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is missing from source or the view has another type;
   * the quoted field name is used in that error's message.
   */
  public MessageCategoryFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.alarmMsgLayout = finder.findRequiredViewAsType(source, R.id.alarmMsgLayout, "field 'alarmMsgLayout'", RelativeLayout.class);
    target.faultMsgLayout = finder.findRequiredViewAsType(source, R.id.faultMsgLayout, "field 'faultMsgLayout'", RelativeLayout.class);
    target.sysMsgLayout = finder.findRequiredViewAsType(source, R.id.sysMsgLayout, "field 'sysMsgLayout'", RelativeLayout.class);
    target.alarmSubTitle = finder.findRequiredViewAsType(source, R.id.alarmSubTitle, "field 'alarmSubTitle'", TextView.class);
    target.alarmTime = finder.findRequiredViewAsType(source, R.id.alarmTime, "field 'alarmTime'", TextView.class);
    target.faultSubTitle = finder.findRequiredViewAsType(source, R.id.faultSubTitle, "field 'faultSubTitle'", TextView.class);
    target.faultTime = finder.findRequiredViewAsType(source, R.id.faultTime, "field 'faultTime'", TextView.class);
    target.sysSubTitle = finder.findRequiredViewAsType(source, R.id.sysSubTitle, "field 'sysSubTitle'", TextView.class);
    target.sysTime = finder.findRequiredViewAsType(source, R.id.sysTime, "field 'sysTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.ptrLayout = null;
    target.alarmMsgLayout = null;
    target.faultMsgLayout = null;
    target.sysMsgLayout = null;
    target.alarmSubTitle = null;
    target.alarmTime = null;
    target.faultSubTitle = null;
    target.faultTime = null;
    target.sysSubTitle = null;
    target.sysTime = null;

    // Clearing the target also lets this instance stop referencing the fragment.
    this.target = null;
  }
}
