/*
 * TypeTwoLabelPresenter delivers type-2 labels, or the failed BaseBean, through these callbacks.
 */
package app.user.view;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;

public interface TypeTwoLabelView {

    void onLabelsLoaded(LabelBean labelBean);

    void onLabelsFailed(BaseBean baseBean);
}
