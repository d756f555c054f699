/*
 * Binds the two login buttons and the title text of a UserLoginActivity by id at construction,
 * failing with an exception if any is missing, and nulls them on unbind. unbind works once; a
 * second call throws because the target reference is cleared last.
 */
package com.fennonor.car.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class UserLoginActivity_ViewBinding<T extends UserLoginActivity> implements Unbinder {
  protected T target;

  public UserLoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.wechatLoginBtn = finder.findRequiredViewAsType(source, R.id.wechatLoginBtn, "field 'wechatLoginBtn'", LinearLayout.class);
    target.alipayLoginBtn = finder.findRequiredViewAsType(source, R.id.alipayLoginBtn, "field 'alipayLoginBtn'", LinearLayout.class);
    target.apptitle = finder.findRequiredViewAsType(source, R.id.apptitle, "field 'apptitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wechatLoginBtn = null;
    target.alipayLoginBtn = null;
    target.apptitle = null;

    this.target = null;
  }
}
