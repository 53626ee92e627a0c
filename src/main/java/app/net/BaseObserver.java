/*
 * Turns a stream of BaseBean responses into onSuccess and onFailure calls and handles the shared
 * side effects: a loading dialog from subscription to termination, a no-network check, error
 * toasts and a forced return to login. Subclasses implement only the two callbacks. A failure
 * arrives with code 208 when offline at subscription, code 700 when built from a thrown error, or
 * the server's own non-200 code.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.login.activity.LoginActivity;

import app.account.AccountManager;
import app.prefs.SharedPrefs;
import app.ui.dialog.LoadingDialog;
import app.util.EmptyUtil;
import app.util.NetworkUtil;
import app.util.ToastUtil;

import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<BaseBean<T>> {
    /**
     * Fixed at construction; when false, no dialog is ever created or dismissed.
     */
    public boolean showLoading;
    public LoadingDialog loadingDialog;
    public Context context;
    public abstract void onSuccess(BaseBean<T> t);


    public abstract void onFailure(BaseBean<T> t);
    /**
     * Defaults to true; when false, onError still calls onFailure but shows no toast.
     */
    public boolean showErrorToast=true;

    public BaseObserver(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onError(Throwable e) {
        Log.e("错误的原因","onErrorString" + e.toString() + "onErrorMessage：" + e.getMessage());
        Log.i("tag","onErrorString" + e.toString() + "onErrorMessage：" + e.getMessage());
        e.printStackTrace();
        BaseBean<T> listBaseResponse;
        // Branches are tested in order, so each exception lands in the first matching branch;
        // every branch sets code 700 and only the message text differs.
        if (e instanceof Exception) {
            //访问获得对应的Exception
            if (e instanceof JsonParseException || e instanceof JSONException) {
                //将Gson、json解析异常归为一类
                listBaseResponse = new BaseBean<>();
                listBaseResponse.setCode(700);
                listBaseResponse.setMsg("数据解析异常");
            } else if (e instanceof ConnectException) {
                //网络连接异常
                listBaseResponse = new BaseBean<>();
                listBaseResponse.setCode(700);
                listBaseResponse.setMsg("网络连接异常");
            } else if (e instanceof SocketTimeoutException) {
                //连接超时异常
                listBaseResponse = new BaseBean<>();
                listBaseResponse.setMsg("请求超时");
                listBaseResponse.setCode(700);
            } else if (e instanceof HttpException) {
                //http请求异常
                listBaseResponse = new BaseBean<>();
                listBaseResponse.setCode(700);
                listBaseResponse.setMsg("服务异常");
            } else if (e instanceof UnknownHostException) {
                //域名解析异常
                listBaseResponse = new BaseBean<>();
                listBaseResponse.setCode(700);
                listBaseResponse.setMsg("服务Host异常");
            } else {
                //其它异常
                listBaseResponse = new BaseBean<>();
                listBaseResponse.setCode(700);
                listBaseResponse.setMsg("未知网络异常");
            }
        } else if (e instanceof IOException) {
            listBaseResponse = new BaseBean<>();
            listBaseResponse.setCode(700);
            listBaseResponse.setMsg("未知网络异常");
        } else {
            listBaseResponse = new BaseBean<>();
            listBaseResponse.setCode(700);
            listBaseResponse.setMsg("未知网络异常");
        }
        // The exception's own message is appended, e.g. a ConnectException with message "refused"
        // yields the connection-error text followed by ": refused"; a null message appends ":
        // null".
        listBaseResponse.setMsg(listBaseResponse.getMsg() + ": " + e.getMessage());
        Log.d("TAG", "Error info " + listBaseResponse);
        if (EmptyUtil.isNotEmpty(listBaseResponse)) {
            onFailure(listBaseResponse);
            if (showErrorToast) {
                ToastUtil.showToast(EmptyUtil.isEmpty(listBaseResponse.getMsg()) ? "" : listBaseResponse.getMsg());
            }
        } else {
            Log.d("TAG", "Error info is empty");
        }
        // Dismissal needs showLoading and a showing dialog; the stream ends with either onError or
        // onComplete, so one of the two does this.
        if (loadingDialog != null && showLoading && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onComplete() {
        Log.i("tag","onCompleted");
        // Cleared to null so the next onSubscribe call can create a fresh dialog.
        if (loadingDialog != null && showLoading && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.i("tag","onStart");
        // The offline path reports failure code 208 before any response and disposes the
        // subscription, so no onNext follows; the online path shows the dialog only if none exists
        // yet.
        if (NetworkUtil.isNetworkConnected(context)) {
            if (loadingDialog == null && showLoading) {
                loadingDialog = new LoadingDialog.Builder(context).build();
                loadingDialog.show();
            }
        } else {
            ToastUtil.showToast("暂无网络");
            BaseBean<T> baseResponse = new BaseBean<>();
            baseResponse.setMsg("暂无网络");
            baseResponse.setCode(208);
            onFailure(baseResponse);
            // d.dispose() runs only while d.isDisposed() is false.
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }

    @Override
    public void onNext(BaseBean<T> baseResponse) {
        // Dispatches on the body's code: 200 goes to onSuccess, 502 clears stored settings and the
        // account and opens LoginActivity without calling either callback, and any other code goes
        // to onFailure.
        switch (baseResponse.getCode()) {
            case 200:
                onSuccess(baseResponse);
                break;
            case 502:
                // With an empty context the 502 case does nothing at all.
                if (EmptyUtil.isNotEmpty(context)) {
                    SharedPrefs.clearAll();
                    AccountManager.getInstance().clear();
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            default:
                onFailure(baseResponse);
        }
    }


}
