/*
 * Binds PrivateAgreementActivity's title bar and content fields to views looked up by id in the
 * source view. unbind sets both fields to null again and may be called only once.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;

import butterknife.internal.Utils;

public class PrivateAgreementActivity_ViewBinding implements Unbinder {
    public PrivateAgreementActivity target;

    public PrivateAgreementActivity_ViewBinding(PrivateAgreementActivity target, View source) {
        this.target = target;

        // Throws if either id is missing from source or its view has another type, so a layout
        // without these ids fails when the activity binds.
        target.tvPrivateAgreement = Utils
                .findRequiredViewAsType(source, R.id.tv_private_agreement, "field 'tvPrivateAgreement'", TitleBar.class);
        target.tvContent = Utils
                .findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        PrivateAgreementActivity target = this.target;
        // A repeat call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPrivateAgreement = null;
        target.tvContent = null;
    }
}
