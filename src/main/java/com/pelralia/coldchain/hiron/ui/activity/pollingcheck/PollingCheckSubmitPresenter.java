/*
 * Sends a filled-in polling check to the server as multipart parts built by
 * MyRequest.submitPollingCheck, and reports the outcome to a PollingCheckSubmitView. The request
 * runs on an IO thread and answers on the main thread. It is disposed when the activity is
 * destroyed and shows BasePresenter's loading indicator until the stream ends. Any delivered
 * result counts as success. A password-error message forces a logout instead, and other errors
 * come back as failure with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.PollingCheckSubmitBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

public class PollingCheckSubmitPresenter extends BasePresenter<PollingCheckSubmitView> {
    /**
     * The activity must be non-null: it supplies the lifecycle binding, the error strings and the
     * logout context.
     */
    public void submit(final BaseActivity activity, PollingCheckSubmitBean pollingCheckSubmitBean) {
        List<MultipartBody.Part> body = MyRequest.submitPollingCheck(pollingCheckSubmitBean);
        PollingService pollingService = RetrofitUtil.createService(PollingService.class);
        pollingService.getPollingCheckSubmit(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    // doFinally also runs when the lifecycle binding disposes the request, so the
                    // indicator is hidden then too.
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //密钥错误时重新登录
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            // After a forced logout submitResult is not called, so the screen gets
                            // neither a success nor a failure callback.
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // An ApiException keeps its own message; other failures use the
                            // generic network-error text.
                            String errorMsg = e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                            getView().submitResult(false, errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The HttpResult content is not inspected: reaching onNext is enough for
                    // submitResult(true, null).
                    private void handleResult(HttpResult httpResult) {
                        if (getView() != null) {
                            getView().submitResult(true, null);
                        }
                    }

                });
    }
}
