/*
 * Connects VipActivity's @BindView fields to real views. The constructor looks up each id under
 * the given root view and stores it in the matching field, and unbind sets them all back to null.
 */
package com.example.locationphone.ui.search.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;

import butterknife.internal.Utils;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  public VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type, and its error names the field when the view is
    // missing or has another type.
    target.tbVip = Utils.findRequiredViewAsType(source, R.id.tbVip, "field 'tbVip'", TitleBar.class);
    target.rlvVip = Utils.findRequiredViewAsType(source, R.id.rlvVip, "field 'rlvVip'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tvTimeStart, "field 'tvTimeStart'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer holds the activity.
    this.target = null;

    target.tbVip = null;
    target.rlvVip = null;
    target.tvTime = null;
    target.tvTimeStart = null;
    target.webView = null;
    target.tvPay = null;
    target.viewFlipper = null;
  }
}
