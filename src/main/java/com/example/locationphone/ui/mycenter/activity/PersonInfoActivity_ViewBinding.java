/*
 * Connects PersonInfoActivity's @BindView fields to the views of its layout. The constructor looks
 * up each id in the source view and assigns the cast result to the matching public field, and
 * unbind clears those fields again. ButterKnife.bind in the activity's onCreate creates this
 * object; unbind works only once.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.locationphone.R;
import com.example.locationphone.widget.CircleImageView;
import com.hjq.bar.TitleBar;

import butterknife.internal.Utils;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    public PersonInfoActivity target;

    /**
     * findRequiredViewAsType throws when an id is missing from source or the view has a different
     * type, and the quoted field name goes into that error message, so a layout that lacks any of
     * these ten ids fails at bind time.
     */
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
        this.target = target;

        target.tbPersonInfo = Utils
                .findRequiredViewAsType(source, R.id.tb_person_info, "field 'tbPersonInfo'", TitleBar.class);
        target.llAvaral = Utils
                .findRequiredViewAsType(source, R.id.ll_avaral, "field 'llAvaral'", LinearLayout.class);
        target.llNickName = Utils
                .findRequiredViewAsType(source, R.id.ll_nick_name, "field 'llNickName'", LinearLayout.class);
        target.llPhone = Utils
                .findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.llBindWechat = Utils
                .findRequiredViewAsType(source, R.id.ll_bind_wechat, "field 'llBindWechat'", LinearLayout.class);
        target.ivAvaral = Utils
                .findRequiredViewAsType(source, R.id.iv_avaral, "field 'ivAvaral'", CircleImageView.class);
        target.tvNickName = Utils
                .findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.tvPhone = Utils
                .findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvBindWechat = Utils
                .findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
        target.llUpdate = Utils
                .findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the activity's references to the views.
        target.tbPersonInfo = null;
        target.llAvaral = null;
        target.llNickName = null;
        target.llPhone = null;
        target.llBindWechat = null;
        target.ivAvaral = null;
        target.tvNickName = null;
        target.tvPhone = null;
        target.tvBindWechat = null;
        target.llUpdate = null;
    }
}
