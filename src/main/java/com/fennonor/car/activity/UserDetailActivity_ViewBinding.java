/*
 * Fills the view fields of a UserDetailActivity from its layout by resource id when constructed,
 * and empties them again on unbind. Lookups happen in the constructor in field order, so a missing
 * id stops binding at that field with an exception from the Finder. After unbind the binding holds
 * no target, and calling unbind again throws.
 */
package com.fennonor.car.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  public UserDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup here is required, so a layout without one of these ids, or with a view of
    // another class, fails binding instead of leaving the field null.
    target.headImageView = finder.findRequiredViewAsType(source, R.id.head_image_view, "field 'headImageView'", CircleImageView.class);
    target.headIconLayout = finder.findRequiredViewAsType(source, R.id.head_icon_layout, "field 'headIconLayout'", LinearLayout.class);
    target.nickNameText = finder.findRequiredViewAsType(source, R.id.nick_name_text, "field 'nickNameText'", TextView.class);
    target.nickNameLayout = finder.findRequiredViewAsType(source, R.id.nick_name_layout, "field 'nickNameLayout'", LinearLayout.class);
    target.sexText = finder.findRequiredViewAsType(source, R.id.sex_text, "field 'sexText'", TextView.class);
    target.realNameStatus = finder.findRequiredViewAsType(source, R.id.realNameStatus, "field 'realNameStatus'", TextView.class);
    target.sexLayout = finder.findRequiredViewAsType(source, R.id.sex_layout, "field 'sexLayout'", LinearLayout.class);
    target.logoutLayout = finder.findRequiredViewAsType(source, R.id.logout_layout, "field 'logoutLayout'", LinearLayout.class);
    // The field mPullToRefreshLayout maps to the ptr_layout id; renaming either side means this
    // line must change too.
    target.mPullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bindPhoneLayout = finder.findRequiredViewAsType(source, R.id.bind_phone_layout, "field 'bindPhoneLayout'", LinearLayout.class);
    target.realNameLayout = finder.findRequiredViewAsType(source, R.id.real_name_layout, "field 'realNameLayout'", LinearLayout.class);
    target.phoneNum = finder.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", TextView.class);
    target.ebikeStoreLayout = finder.findRequiredViewAsType(source, R.id.ebikeStoreLayout, "field 'ebikeStoreLayout'", LinearLayout.class);
    // The two line views use findRequiredView, which returns a plain View with no class check,
    // unlike the typed lookups above.
    target.ebikeStoreTopLine = finder.findRequiredView(source, R.id.ebikeStoreTopLine, "field 'ebikeStoreTopLine'");
    target.ebikeStoreBottomLine = finder.findRequiredView(source, R.id.ebikeStoreBottomLine, "field 'ebikeStoreBottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImageView = null;
    target.headIconLayout = null;
    target.nickNameText = null;
    target.nickNameLayout = null;
    target.sexText = null;
    target.realNameStatus = null;
    target.sexLayout = null;
    target.logoutLayout = null;
    target.mPullToRefreshLayout = null;
    target.toolbar = null;
    target.bindPhoneLayout = null;
    target.realNameLayout = null;
    target.phoneNum = null;
    target.ebikeStoreLayout = null;
    target.ebikeStoreTopLine = null;
    target.ebikeStoreBottomLine = null;

    // Nulled only after the fields, so the guard at the top rejects any later call.
    this.target = null;
  }
}
