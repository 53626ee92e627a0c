/*
 * Receives type-9 labels, or the raw failure BaseBean, from TypeNineLabelPresenter.
 */
package app.user.view;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;

public interface TypeNineLabelView {

    void onLabelsLoaded(LabelBean labelBean);

    void onLabelsFailed(BaseBean baseBean);
}
