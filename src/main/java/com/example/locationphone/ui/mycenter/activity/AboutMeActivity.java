/*
 * Shows an about screen whose body text comes from the label presenter: initData asks the
 * presenter to load labels, and the presenter answers through onLabelsLoaded, which puts the label
 * into the content view.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.hjq.bar.TitleBar;

import app.user.presenter.TypeNineLabelPresenter;
import app.user.view.TypeNineLabelView;

/**
 * <pre>
 * 类描述：关于我们
 * </pre>
 */
public class AboutMeActivity extends MvpActivity<TypeNineLabelView, TypeNineLabelPresenter> implements TypeNineLabelView {


    @BindView(R.id.tv_setting_agreement)
    public TitleBar tvSettingAgreement;//关于我们
    @BindView(R.id.tv_content)
    public TextView tvContent;//关于我们

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tv_setting_agreement;
    }

    @Override
    public void initViews() {

    }

    @Override
    public TypeNineLabelPresenter createPresenter() {
        return new TypeNineLabelPresenter(this,this);
    }

    @Override
    public void initData() {
        // The result does not come back from this call; it arrives later through onLabelsLoaded or
        // onLabelsFailed.
        presenter.loadLabels();
    }

    @Override
    public void onLabelsLoaded(LabelBean labelBean) {
        // The label replaces the content view's whole text, and labelBean is read without a null
        // check.
        tvContent.setText(labelBean.getLabel());
    }

    @Override
    public void onLabelsFailed(BaseBean errorBean) {

    }
}
