/*
 * Fills the toolbar and webView fields that WebContentActivity's onCreate uses right after
 * binding, so both ids must exist in its layout.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fennonor.car.R;

/**
 * Fills the WebContentActivity view fields. Unbind clears them.
 */
public class WebContentActivity_ViewBinding<T extends WebContentActivity> implements Unbinder {
  protected T target;

  public WebContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view must be a WebView, because onCreate calls setWebViewClient and loadUrl on it.
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind is single-use, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
