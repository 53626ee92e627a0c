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

import f.c.a;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    target.tbVip = a.c(source, R.id.tbVip, "field 'tbVip'", TitleBar.class);
    target.rlvVip = a.c(source, R.id.rlvVip, "field 'rlvVip'", RecyclerView.class);
    target.tvTime = a.c(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTimeStart = a.c(source, R.id.tvTimeStart, "field 'tvTimeStart'", TextView.class);
    target.webView = a.c(source, R.id.webView, "field 'webView'", TextView.class);
    target.tvPay = a.c(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.viewFlipper = a.c(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
  }

  /**
   * Clears the target before nulling its fields, so a second unbind throws instead of silently
   * passing.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
