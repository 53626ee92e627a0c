/*
 * Callbacks that NicknamePresenter uses to report the nickname update's outcome.
 */
package app.user.view;

import com.example.locationphone.mvp.BaseBean;

public interface NicknameView {

    void onNicknameUpdated();

    void onNicknameFailed(BaseBean baseBean);
}
