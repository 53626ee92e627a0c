/*
 * Receives the DataDTO entries from a WxPhoneLocationBean page, or the failed response BaseBean.
 */
package app.location.callback;

import com.example.locationphone.bean.WxPhoneLocationBean;
import com.example.locationphone.mvp.BaseBean;

import java.util.List;

public interface WxPhoneLocationCallback {
    void onFailure(BaseBean bean);

    void onSuccess(List<WxPhoneLocationBean.DataDTO> locationBean);
}
