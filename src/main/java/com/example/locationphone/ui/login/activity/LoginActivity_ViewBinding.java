/*
 * Connects LoginActivity's view fields to the views of its inflated layout, and detaches them
 * again. The constructor looks up each view by id and expected type and assigns it to the matching
 * field. unbind sets every field back to null and works only once per binding.
 */
package com.example.locationphone.ui.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;

public class LoginActivity_ViewBinding implements Unbinder
{
  /**
   * Holds the bound activity; it is null after unbind, which is how a second unbind is detected.
   */
  public LoginActivity activity;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws, naming the field, when a view is missing or of another type,
    // so the layout and the fields must match.
    target.tbLogin = Utils.findRequiredViewAsType(source, R.id.tb_login, "field 'tbLogin'", TitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVertifyCode = Utils.findRequiredViewAsType(source, R.id.et_vertify_code, "field 'etVertifyCode'", EditText.class);
    target.tvSendVertifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_vertify_code, "field 'tvSendVertifyCode'", TextView.class);
    target.tvSumbit = Utils.findRequiredViewAsType(source, R.id.tv_sumbit, "field 'tvSumbit'", TextView.class);
    target.cbLoginAgree = Utils.findRequiredViewAsType(source, R.id.cb_login_agree, "field 'cbLoginAgree'", CheckBox.class);
    target.tvMyCenterServiceAgreement = Utils.findRequiredViewAsType(source, R.id.tv_myCenter_ServiceAgreement, "field 'tvMyCenterServiceAgreement'", TextView.class);
    target.tvMyCenterPrivateAgreement = Utils.findRequiredViewAsType(source, R.id.tv_myCenter_PrivateAgreement, "field 'tvMyCenterPrivateAgreement'", TextView.class);
    target.tvMyCenterLogin = Utils.findRequiredViewAsType(source, R.id.tv_myCenter_login, "field 'tvMyCenterLogin'", TextView.class);
    target.tvMyTelLogin = Utils.findRequiredViewAsType(source, R.id.tv_myTel_login, "field 'tvMyTelLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call throws instead of clearing
    // twice.
    this.activity = null;

    target.tbLogin = null;
    target.etPhone = null;
    target.etVertifyCode = null;
    target.tvSendVertifyCode = null;
    target.tvSumbit = null;
    target.cbLoginAgree = null;
    target.tvMyCenterServiceAgreement = null;
    target.tvMyCenterPrivateAgreement = null;
    target.tvMyCenterLogin = null;
    target.tvMyTelLogin = null;
  }
}
