/*
 * Binds the fragment's view fields from an inflated layout and clears them again. The constructor
 * finds each view by id in source and stores it on the target, failing with a message naming the
 * field if the view is missing or of the wrong type. unbind sets the same seven fields to null and
 * drops its reference to the target.
 */
package com.example.locationphone.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.tencent.smtt.sdk.WebView;

import butterknife.internal.Utils;

public class LoactionFragment_ViewBinding implements Unbinder {
    public LoactionFragment target;

    public LoactionFragment_ViewBinding(LoactionFragment target, View source) {
        this.target = target;

        target.lineMapType = Utils.findRequiredViewAsType(source, R.id.lineMapType, "field 'lineMapType'", LinearLayout.class);
        target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
        // Unlike the other ids, this one is read from a separate R class.
        target.webView = Utils.findRequiredViewAsType(source, com.umeng.R.id.webView, "field 'webView'", WebView.class);
        target.ivMainNoticeTag = Utils.findRequiredViewAsType(source, R.id.ivMainNoticeTag, "field 'ivMainNoticeTag'", ImageView.class);
        target.viewFlipperNotice = Utils.findRequiredViewAsType(source, R.id.viewFlipperNotice, "field 'viewFlipperNotice'", ViewFlipper.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        LoactionFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineMapType = null;
        target.viewTop = null;
        target.webView = null;
        target.ivMainNoticeTag = null;
        target.viewFlipperNotice = null;
        target.ivLocation = null;
        target.tvLocation = null;
    }
}
