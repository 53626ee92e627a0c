/*
 * Fills ChangeNickNameActivity's title bar, nickname input and submit button from a source view by
 * id, and unbind clears those three fields.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.example.locationphone.widget.ClearEditText;
import com.hjq.bar.TitleBar;

import butterknife.internal.Utils;

public class ChangeNickNameActivity_ViewBinding implements Unbinder {
  public ChangeNickNameActivity target;

  public ChangeNickNameActivity_ViewBinding(ChangeNickNameActivity target, View source) {
    this.target = target;

    target.tvSettingAgreement = Utils.findRequiredViewAsType(source, R.id.tv_setting_agreement, "field 'tvSettingAgreement'", TitleBar.class);
    // The nickname field is the ClearEditText type, so the lookup checks against that class, not a
    // plain EditText, and throws on a mismatch.
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", ClearEditText.class);
    target.tvSumbit = Utils.findRequiredViewAsType(source, R.id.tv_sumbit, "field 'tvSumbit'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeNickNameActivity target = this.target;
    // target is null after the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingAgreement = null;
    target.etNickname = null;
    target.tvSumbit = null;
  }
}
