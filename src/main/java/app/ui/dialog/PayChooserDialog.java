/*
 * Dialog for choosing between two payment options, each shown or hidden by a flag in a
 * ShareUrlBean. initPayView picks a starting payType from those flags, lets taps on either layout
 * switch payType and the highlight, and the pay button routes payType 1 to onWxPay and 2 to
 * onAliPay. payType 0 means nothing is selected.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.locationphone.R;
import com.example.locationphone.bean.ShareUrlBean;

import locationphone.ui.base.ListenerDialog;
import app.util.ToastUtil;

public final class PayChooserDialog extends ListenerDialog.Builder<PayChooserDialog>{

    public PayListener callback;
    /**
     * 0 none, 1 the ll_type_wx option, 2 the ll_type_ali option.
     */
    public int payType;
    public ShareUrlBean shareInfo;

    public PayChooserDialog(Context context, ShareUrlBean shareInfo) {
        super(context);
        // Must be set before initPayView, which reads its flags.
        this.shareInfo = shareInfo;
        // 设置内容视图
        setContentView(R.layout.dialog_payway_chooser_view);

        // 初始化支付按钮
        initPayView();
    }

    public final void initPayView() {
        RelativeLayout wxPayLayout = findViewById(R.id.ll_type_wx);
        RelativeLayout aliPayLayout = findViewById(R.id.ll_type_ali);
        Button payBtn = findViewById(R.id.btn_pay);

        // A flag equal to "0" shows its option. When both are "0", the wx option stays preselected
        // because the alipay check below needs the wx flag to differ; when neither is, both are
        // hidden and payType stays 0.
        if (shareInfo.getIs_wxpay().equals("0")) {
            wxPayLayout.setVisibility(View.VISIBLE);
            payType = 1;
            wxPayLayout.setBackgroundResource(R.drawable.bg_rect_background);
        } else {
            wxPayLayout.setVisibility(View.GONE);
        }

        if (shareInfo.getIs_alipay().equals("0")) {
            aliPayLayout.setVisibility(View.VISIBLE);
        } else {
            aliPayLayout.setVisibility(View.GONE);
        }

        // 如果支付宝支付允许且微信支付不允许，则将支付方式设置为支付宝支付
        if (shareInfo.getIs_alipay().equals("0") && !shareInfo.getIs_wxpay().equals("0")) {
            payType = 2;
            aliPayLayout.setBackgroundResource(R.drawable.bg_rect_background);
        }

        // Tapping a layout selects it: the selected one gets bg_rect_background and the other
        // bg_border_shape. At start only the preselected layout has its background set here.
        wxPayLayout.setOnClickListener(view -> {
            payType = 1;
            wxPayLayout.setBackgroundResource(R.drawable.bg_rect_background);
            aliPayLayout.setBackgroundResource(R.drawable.bg_border_shape);
        });

        aliPayLayout.setOnClickListener(view -> {
            payType = 2;
            wxPayLayout.setBackgroundResource(R.drawable.bg_border_shape);
            aliPayLayout.setBackgroundResource(R.drawable.bg_rect_background);
        });

        // The pay button does not dismiss; the chosen listener method receives the dialog.
        payBtn.setOnClickListener(view -> {
            if (payType == 0) {
                ToastUtil.showToast("请选择支付方式");
            }

            //如果回调不为null
            if (callback != null) {
                if (payType == 1) {
                    callback.onWxPay(getDialog());
                } else if (payType == 2) {
                    callback.onAliPay(getDialog());
                } else {
                    ToastUtil.showToast("请选择支付方式！！");
                }
            }
        });
    }

    public PayChooserDialog setCallback(PayListener callback) {
        this.callback = callback;
        return this;
    }
}
