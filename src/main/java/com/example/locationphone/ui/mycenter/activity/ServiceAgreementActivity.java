/*
 * Shows the service agreement text. initData asks TypeOneLabelPresenter for a label record, and
 * onLabelsLoaded writes the record's label into the content view. A failed load leaves the content
 * empty, since onLabelsFailed does nothing.
 */
package com.example.locationphone.ui.mycenter.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;
import com.hjq.bar.TitleBar;

import app.user.presenter.TypeOneLabelPresenter;
import app.user.view.TypeOneLabelView;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends MvpActivity<TypeOneLabelView, TypeOneLabelPresenter>
implements TypeOneLabelView {
    /**
     * The screen's title bar; getTitleBarId returns the same id so the base activity can find it.
     */
    @BindView(R.id.tv_setting_agreement)
    public TitleBar tvSettingAgreement;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_agreement;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tv_setting_agreement;
    }

    @Override
    public void initData() {
        presenter.loadLabels();
    }

    @Override
    public void initViews() {


    }

    @Override
    public void onLabelsLoaded(LabelBean labels) {
        // The label text is shown as it arrives; an empty label leaves the view blank.
        tvContent.setText(labels.getLabel());
    }

    @Override
    public void onLabelsFailed(BaseBean baseBean) {

    }

    @Override
    public TypeOneLabelPresenter createPresenter() {
        return new TypeOneLabelPresenter(this,this);
    }
}
