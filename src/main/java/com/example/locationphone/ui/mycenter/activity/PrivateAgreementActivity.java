/*
 * Shows the privacy agreement text. initData asks TypeTwoLabelPresenter for a label record, and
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

import app.user.presenter.TypeTwoLabelPresenter;
import app.user.view.TypeTwoLabelView;

/**
 * 隐私协议
 */

public class PrivateAgreementActivity extends MvpActivity<TypeTwoLabelView, TypeTwoLabelPresenter>
implements TypeTwoLabelView {
    /**
     * The screen's title bar; getTitleBarId returns the same id so the base activity can find it.
     */
    @BindView(R.id.tv_private_agreement)
    public TitleBar tvPrivateAgreement;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_agreement;
    }

    @Override
    public int getTitleBarId() {
        return R.id.tv_private_agreement;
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
    public TypeTwoLabelPresenter createPresenter() {
        return new TypeTwoLabelPresenter(this,this);
    }
}
