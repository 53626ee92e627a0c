/*
 * Binds the ten view fields of NewSearchActivity to views found by id in the source view.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind sets
 * every field back to null, so the activity holds no view references afterwards. Binding and
 * unbinding happen once each: after unbind, target is null and a second call throws
 * IllegalStateException.
 */
package com.example.locationphone.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;
import com.example.locationphone.widget.ClearEditText;
import com.hjq.bar.TitleBar;

public class NewSearchActivity_ViewBinding implements Unbinder {
  public NewSearchActivity target;

  /**
   * Every lookup targets the same source view, and each error string names the field for the
   * failure message.
   */
  public NewSearchActivity_ViewBinding(NewSearchActivity target, View source) {
    this.target = target;

    target.tbSearch = Utils.findRequiredViewAsType(source, R.id.tb_search, "field 'tbSearch'", TitleBar.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.textBlowTitle = Utils.findRequiredViewAsType(source, R.id.text_blow_title, "field 'textBlowTitle'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    NewSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the check above instead
    // of silently running twice.
    this.target = null;

    target.tbSearch = null;
    target.llTop = null;
    target.tvTip = null;
    target.ivType = null;
    target.tvTitleLeft = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.textBlowTitle = null;
    target.tvChannel = null;
    target.viewFlipper = null;
  }
}
