/*
 * Puts AboutMeActivity's title bar and content view, found by id in a source view, into its
 * fields; unbind sets them back to null.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;

import butterknife.internal.Utils;

public class AboutMeActivity_ViewBinding implements Unbinder {
  public AboutMeActivity target;

  public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
    this.target = target;

    // The lookup casts to the given class and throws, naming the quoted field, if the id is
    // missing or the type differs.
    target.tvSettingAgreement = Utils.findRequiredViewAsType(source, R.id.tv_setting_agreement, "field 'tvSettingAgreement'", TitleBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutMeActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingAgreement = null;
    target.tvContent = null;
  }
}
