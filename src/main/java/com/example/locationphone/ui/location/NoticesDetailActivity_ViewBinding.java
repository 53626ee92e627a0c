/*
 * Binds NoticesDetailActivity's title bar and WebView fields by id from a source view and nulls
 * them on unbind. Each lookup fails with an error naming the quoted field if the view is absent or
 * of another type.
 */
package com.example.locationphone.ui.location;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;

public class NoticesDetailActivity_ViewBinding implements Unbinder {
  public NoticesDetailActivity target;

  public NoticesDetailActivity_ViewBinding(NoticesDetailActivity target, View source) {
    this.target = target;

    target.tbNoticeDetail = Utils.findRequiredViewAsType(source, R.id.tb_notice_detail, "field 'tbNoticeDetail'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    NoticesDetailActivity target = this.target;
    // Nulling target first makes a second unbind throw rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbNoticeDetail = null;
    target.webView = null;
  }
}
