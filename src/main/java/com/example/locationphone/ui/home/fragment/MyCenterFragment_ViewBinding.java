/*
 * Connects each view field of MyCenterFragment to the view with the matching id inside source,
 * checking its type, and empties those fields again on unbind. The constructor does all nineteen
 * lookups at once, so a layout missing any of these ids fails here rather than later in the
 * fragment. unbind nulls the same nineteen fields and drops the target reference.
 */
package com.example.locationphone.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;
import com.example.locationphone.widget.CircleImageView;
import com.hjq.bar.TitleBar;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public MyCenterFragment target;

  public MyCenterFragment_ViewBinding(MyCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and its
    // message names the quoted field.
    target.tbMyCenter = Utils.findRequiredViewAsType(source, R.id.tb_my_center, "field 'tbMyCenter'", TitleBar.class);
    target.tv_my_center_share = Utils.findRequiredViewAsType(source, R.id.tv_my_center_share, "field 'tv_my_center_share'", TextView.class);
    target.tvMyCenterService = Utils.findRequiredViewAsType(source, R.id.tv_my_center_service, "field 'tvMyCenterService'", TextView.class);
    target.tvMyCenterPrivate = Utils.findRequiredViewAsType(source, R.id.tv_my_center_private, "field 'tvMyCenterPrivate'", TextView.class);
    target.tvMyCenterContact = Utils.findRequiredViewAsType(source, R.id.tv_my_center_contact, "field 'tvMyCenterContact'", TextView.class);
    target.tvMyCenterLogout = Utils.findRequiredViewAsType(source, R.id.tv_my_center_logout, "field 'tvMyCenterLogout'", TextView.class);
    target.tvMyCenterExit = Utils.findRequiredViewAsType(source, R.id.tv_my_center_exit, "field 'tvMyCenterExit'", TextView.class);
    target.ivMyCenterAvaral = Utils.findRequiredViewAsType(source, R.id.iv_my_center_avaral, "field 'ivMyCenterAvaral'", CircleImageView.class);
    target.tvMyCenterName = Utils.findRequiredViewAsType(source, R.id.tv_my_center_NAME, "field 'tvMyCenterName'", TextView.class);
    target.tvMyCenterPhone = Utils.findRequiredViewAsType(source, R.id.tv_my_center_phone, "field 'tvMyCenterPhone'", TextView.class);
    target.tvVipTag = Utils.findRequiredViewAsType(source, R.id.tv_vip_tag, "field 'tvVipTag'", TextView.class);
    target.tvMyAboutMe = Utils.findRequiredViewAsType(source, R.id.tv_my_about_me, "field 'tvMyAboutMe'", TextView.class);
    target.tvMyCenterTime = Utils.findRequiredViewAsType(source, R.id.tv_my_center_time, "field 'tvMyCenterTime'", TextView.class);
    target.tv_my_center_updata = Utils.findRequiredViewAsType(source, R.id.tv_my_center_updata, "field 'tv_my_center_updata'", TextView.class);
    target.tvMyCenterUse = Utils.findRequiredViewAsType(source, R.id.tv_my_center_use, "field 'tvMyCenterUse'", TextView.class);
    target.llPersonInfo = Utils.findRequiredViewAsType(source, R.id.ll_person_info, "field 'llPersonInfo'", LinearLayout.class);
    target.llCoor = Utils.findRequiredViewAsType(source, R.id.ll_coor, "field 'llCoor'", LinearLayout.class);
    target.textNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'textNo'", TextView.class);
    target.ivVipRight = Utils.findRequiredViewAsType(source, R.id.iv_vip_right, "field 'ivVipRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCenterFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fields are emptied through the local copy, so the fragment no longer holds views once
    // unbind returns.
    this.target = null;

    target.tbMyCenter = null;
    target.tv_my_center_share = null;
    target.tvMyCenterService = null;
    target.tvMyCenterPrivate = null;
    target.tvMyCenterContact = null;
    target.tvMyCenterLogout = null;
    target.tvMyCenterExit = null;
    target.ivMyCenterAvaral = null;
    target.tvMyCenterName = null;
    target.tvMyCenterPhone = null;
    target.tvVipTag = null;
    target.tvMyAboutMe = null;
    target.tvMyCenterTime = null;
    target.tv_my_center_updata = null;
    target.tvMyCenterUse = null;
    target.llPersonInfo = null;
    target.llCoor = null;
    target.textNo = null;
    target.ivVipRight = null;
  }
}
