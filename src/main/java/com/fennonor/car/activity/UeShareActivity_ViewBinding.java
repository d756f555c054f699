/*
 * Stores the share screen's toolbar and QR image view on the activity. Unbind nulls both and may
 * run only once.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the UeShareActivity view fields. Unbind clears them.
 */
public class UeShareActivity_ViewBinding<T extends UeShareActivity> implements Unbinder {
  protected T target;

  public UeShareActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view at ueQrCodeImg must be an ImageView, or binding fails with this field named.
    target.ueQrCodeImg = finder.findRequiredViewAsType(source, R.id.ueQrCodeImg, "field 'ueQrCodeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ueQrCodeImg = null;
  }
}
