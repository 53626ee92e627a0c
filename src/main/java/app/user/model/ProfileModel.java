/*
 * Handles profile network calls: fetch the user record, post a new avatar value, and upload an
 * image file. Each method gets an ApiService from ApiClient, subscribes with the inherited
 * subscribeWithActivity and inherited activity, and hands BaseObserver's success or failure
 * unchanged to the caller's ResultCallback. The code here does not chain uploadImage into
 * updateAvatar, so any link between an upload result and the avatar value is left to the caller.
 */
package app.user.model;

import locationphone.api.ApiService;
import app.mvp.RxLifecycleHelper;
import app.net.ApiClient;
import app.net.BaseObserver;
import com.example.locationphone.bean.UploadImageBean;
import com.example.locationphone.bean.UserInfoBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.mvp.MvpActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileModel extends RxLifecycleHelper {

    public ProfileModel(MvpActivity activity) {
        super(activity);
    }

    public void loadUserInfo(String token, final ResultCallback callback) {
        // Needs only the token; the success payload is a UserInfoBean, which ProfilePresenter
        // casts back.
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.getUserInfo(token), new BaseObserver<UserInfoBean>(activity, true) {

            @Override
            public void onFailure(BaseBean<UserInfoBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<UserInfoBean> result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * The argument order is avatar, then token, which is the reverse of the other methods.
     * Callers must match it.
     */
    public void updateAvatar(String avatar, String token, final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The value is stored under the key "avater", spelled as written here; the token is passed
        // to updateAvatar separately.
        params.put("avater", avatar);
        ApiService apiService = ApiClient.createService(ApiService.class);
        subscribeWithActivity(apiService.updateAvatar(token, params), new BaseObserver<Object>(activity, true) {
            @Override
            public void onFailure(BaseBean<Object> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<Object> result) {
                callback.onSuccess(result);
            }
        });

    }

    public void uploadImage(String filePath, final ResultCallback callback) {

        Map<String, RequestBody> params = new HashMap<>();
        // Only the last name part of the path is used below, so for "/a/b/photo.png" the part key
        // becomes file"; filename="photo.png.
        File file = new File(filePath);
        // Every file is sent with the image/png media type, whatever its extension.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // the part name carries the file name for the multipart header
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        ApiService apiService = ApiClient.createService(ApiService.class);
        // No token is passed to uploadImages, unlike the other calls in this class.
        subscribeWithActivity(apiService.uploadImages(params), new BaseObserver<UploadImageBean>(activity, true) {
            @Override
            public void onFailure(BaseBean<UploadImageBean> result) {
                callback.onFailure(result);
            }

            @Override
            public void onSuccess(BaseBean<UploadImageBean> result) {
                callback.onSuccess(result);
            }
        });

    }
}
