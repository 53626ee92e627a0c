/*
 * Connects SearchFragment's nine view fields to the views in its layout and later releases them.
 * The constructor looks up each view by id in source, failing with an error that names the field
 * when a view is missing or of the wrong type, and it keeps the fragment in target. unbind then
 * clears target and every field, and it may be called only once per binding.
 */
package com.example.locationphone.ui.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;

public class SearchFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it both to reach the fragment and to
     * detect a second call.
     */
    public SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'viewFlipper'", ViewFlipper.class);
        target.rlvSearchTypes = Utils.findRequiredViewAsType(source, R.id.rlv_search_types, "field 'rlvSearchTypes'", RecyclerView.class);
        target.tvSearchService = Utils.findRequiredViewAsType(source, R.id.tv_search_service, "field 'tvSearchService'", TextView.class);
        target.textBlowTitle = Utils.findRequiredViewAsType(source, R.id.text_blow_title, "field 'textBlowTitle'", TextView.class);
        target.textBottom = Utils.findRequiredViewAsType(source, R.id.text_bottom, "field 'textBottom'", TextView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.ivTutorial = Utils.findRequiredViewAsType(source, R.id.iv_tutorial, "field 'ivTutorial'", ImageView.class);
        target.vvTutorial = Utils.findRequiredViewAsType(source, R.id.vv_tutorial, "field 'vvTutorial'", VideoView.class);
        target.pbTutorial = Utils.findRequiredViewAsType(source, R.id.pb_tutorial, "field 'pbTutorial'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after target is set to null.
        SearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target makes any later unbind call fail. Nulling the fields drops the fragment's
        // references to the views, which the tvNotice check in SearchFragment relies on.
        this.target = null;
        target.viewFlipper = null;
        target.rlvSearchTypes = null;
        target.tvSearchService = null;
        target.textBlowTitle = null;
        target.textBottom = null;
        target.tvNotice = null;
        target.ivTutorial = null;
        target.vvTutorial = null;
        target.pbTutorial = null;
    }
}
