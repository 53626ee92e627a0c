/*
 * TypeOneLabelPresenter reports loaded type-1 labels, or the failed BaseBean, through these
 * methods.
 */
package app.user.view;

import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.mvp.BaseBean;

public interface TypeOneLabelView {

    void onLabelsFailed(BaseBean baseBean);

    void onLabelsLoaded(LabelBean labelBean);
}
