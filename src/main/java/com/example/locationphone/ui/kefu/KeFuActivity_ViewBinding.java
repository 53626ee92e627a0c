/*
 * Binds KeFuActivity's five view fields to views found by id in a source view, and clears them
 * again on unbind. The constructor fills the fields, so they are usable only after it runs.
 * Utils.findRequiredViewAsType fails with an error naming the quoted field if a view is missing or
 * of another type.
 */
package com.example.locationphone.ui.kefu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;

public class KeFuActivity_ViewBinding implements Unbinder {
  public KeFuActivity target;

  public KeFuActivity_ViewBinding(KeFuActivity target, View source) {
    this.target = target;

    target.questionList = Utils.findRequiredViewAsType(source, R.id.recyler_view1, "field 'questionList'", RecyclerView.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.recyler_view2, "field 'chatList'", RecyclerView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.ivRenGong = Utils.findRequiredViewAsType(source, R.id.iv_rengong, "field 'ivRenGong'", ImageView.class);
  }

  @Override
  public void unbind() {
    KeFuActivity target = this.target;
    // Unbind may run once: target is nulled first, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionList = null;
    target.chatList = null;
    target.editContent = null;
    target.btnSend = null;
    target.ivRenGong = null;
  }
}
