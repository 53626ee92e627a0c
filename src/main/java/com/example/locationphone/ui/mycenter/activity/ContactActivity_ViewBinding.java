/*
 * Attaches ContactActivity's title bar, feedback input and submit button, found by id in a source
 * view, and detaches all three in unbind.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;

import butterknife.internal.Utils;

public class ContactActivity_ViewBinding implements Unbinder {
  public ContactActivity target;

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.tbContactUs = Utils.findRequiredViewAsType(source, R.id.tb_contact_us, "field 'tbContactUs'", TitleBar.class);
    target.etContactUs = Utils.findRequiredViewAsType(source, R.id.et_contact_us, "field 'etContactUs'", EditText.class);
    target.tvSumbit = Utils.findRequiredViewAsType(source, R.id.tv_sumbit, "field 'tvSumbit'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbContactUs = null;
    target.etContactUs = null;
    target.tvSumbit = null;
  }
}
