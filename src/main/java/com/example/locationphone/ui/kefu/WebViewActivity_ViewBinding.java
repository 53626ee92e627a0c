/*
 * Binds WebViewActivity's webView field to the view with id webView in the source view and clears
 * it on unbind; a second unbind throws because the target is nulled the first time.
 */
package com.example.locationphone.ui.kefu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.umeng.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
