package app.label.callback;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.ShareUrlBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;

/**
 * View for the share page. needShare comes back exactly as the presenter's caller passed it.
 * Account cancellation success carries no data.
 */
public interface UserShareView {
    void onShareUrlLoaded(ShareUrlBean shareUrlBean, boolean needShare);

    void onShareUrlFailed(BaseBean baseBean);

    void onUserInfoLoaded(UserInfoBean userInfoBean);

    void onUserInfoFailed(BaseBean baseBean);

    void onAccountCancelled();

    void onLabelNameLoaded(String name);

    void onLabelFailed(BaseBean<LabelBean> baseBean);
}
