/*
 * Fills the unit edit screen's view fields on the target from source by id, and clears them again.
 * Each lookup goes through the Finder as a required, type-checked view, so a missing id or a wrong
 * class fails at bind time. unbind nulls the same eight fields and then the target reference, so a
 * second call throws instead of touching the activity.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

public class UeEditActivity_ViewBinding<T extends UeEditActivity> implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  protected T target;

  public UeEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.headImageView = finder.findRequiredViewAsType(source, R.id.head_image_view, "field 'headImageView'", ImageView.class);
    target.headIconLayout = finder.findRequiredViewAsType(source, R.id.head_icon_layout, "field 'headIconLayout'", LinearLayout.class);
    target.nickNameText = finder.findRequiredViewAsType(source, R.id.nick_name_text, "field 'nickNameText'", TextView.class);
    target.nickNameLayout = finder.findRequiredViewAsType(source, R.id.nick_name_layout, "field 'nickNameLayout'", LinearLayout.class);
    target.cancelText = finder.findRequiredViewAsType(source, R.id.cancelText, "field 'cancelText'", TextView.class);
    target.saveText = finder.findRequiredViewAsType(source, R.id.saveText, "field 'saveText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of the first unbind, which makes any repeat call land here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbar = null;
    target.headImageView = null;
    target.headIconLayout = null;
    target.nickNameText = null;
    target.nickNameLayout = null;
    target.cancelText = null;
    target.saveText = null;

    this.target = null;
  }
}
