/*
 * Assigns WebFragment's @BindView fields from an inflated view and clears them on unbind. The
 * constructor looks up each id in source and casts it where a type is needed. unbind nulls the
 * same seven fields and can run only once.
 */
package com.solrenor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrenor.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing, so the layout
    // must contain all seven views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.mFlFloatingBlur = Utils.findRequiredViewAsType(source, R.id.fl_floating_blur, "field 'mFlFloatingBlur'", FrameLayout.class);
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.webLoadingTextView, "field 'loadingTextView'", TextView.class);
    // failView is kept as a plain View, so no cast is done.
    target.failView = Utils.findRequiredView(source, R.id.webFailView, "field 'failView'");
    target.failNoConnection = Utils.findRequiredViewAsType(source, R.id.webFailNoConnection, "field 'failNoConnection'", TextView.class);
    target.failMessage = Utils.findRequiredViewAsType(source, R.id.webFailMessage, "field 'failMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loading = null;
    target.mFlFloatingBlur = null;
    target.loadingTextView = null;
    target.failView = null;
    target.failNoConnection = null;
    target.failMessage = null;
  }
}
