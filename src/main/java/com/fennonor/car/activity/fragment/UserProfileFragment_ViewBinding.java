/*
 * Assigns UserProfileFragment's bound view fields and later clears them. The constructor looks up
 * each id through the Finder; every lookup is required, and each typed lookup casts to the field's
 * type. unbind nulls every field and then the stored target, so it can run only once per binding.
 */
package com.fennonor.car.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class UserProfileFragment_ViewBinding<T extends UserProfileFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks a binding that is already cleared.
   */
  protected T target;

  public UserProfileFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userInfoLayout = finder.findRequiredViewAsType(source, R.id.user_info_layout, "field 'userInfoLayout'", LinearLayout.class);
    target.aboutLayout = finder.findRequiredViewAsType(source, R.id.about_layout, "field 'aboutLayout'", LinearLayout.class);
    target.ptrLayout = finder.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrLayout'", SwipeRefreshLayout.class);
    target.headImage = finder.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", CircleImageView.class);
    target.nickname = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.loginLayout = finder.findRequiredViewAsType(source, R.id.loginLayout, "field 'loginLayout'", LinearLayout.class);
    target.vipLayout = finder.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", LinearLayout.class);
    target.walletLayout = finder.findRequiredViewAsType(source, R.id.wallet_layout, "field 'walletLayout'", LinearLayout.class);
    target.ebikeStoreImage = finder.findRequiredViewAsType(source, R.id.ebikeStoreImage, "field 'ebikeStoreImage'", ImageView.class);
    target.ebikeStoreText = finder.findRequiredViewAsType(source, R.id.ebikeStoreText, "field 'ebikeStoreText'", TextView.class);
    target.chargenoteLayout = finder.findRequiredViewAsType(source, R.id.chargenote_layout, "field 'chargenoteLayout'", LinearLayout.class);
    target.clauseLayout = finder.findRequiredViewAsType(source, R.id.clause_layout, "field 'clauseLayout'", LinearLayout.class);
    target.customerLayout = finder.findRequiredViewAsType(source, R.id.customer_layout, "field 'customerLayout'", LinearLayout.class);
    // msgBadge is declared as a plain View, so it uses the untyped lookup with no cast.
    target.msgBadge = finder.findRequiredView(source, R.id.msgBadge, "field 'msgBadge'");
    target.msgBtn = finder.findRequiredViewAsType(source, R.id.msgBtn, "field 'msgBtn'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.userInfoLayout = null;
    target.aboutLayout = null;
    target.ptrLayout = null;
    target.headImage = null;
    target.nickname = null;
    target.username = null;
    target.loginLayout = null;
    target.vipLayout = null;
    target.walletLayout = null;
    target.ebikeStoreImage = null;
    target.ebikeStoreText = null;
    target.chargenoteLayout = null;
    target.clauseLayout = null;
    target.customerLayout = null;
    target.msgBadge = null;
    target.msgBtn = null;

    // Dropping the target reference releases the fragment and arms the guard above.
    this.target = null;
  }
}
