/*
 * Submits a feedback entry built from type, content and phone via MyRequest.feedBack, and reports
 * the outcome to ProgressView. It uses the same pipeline as the other presenters here: IO thread
 * for the call, main thread for callbacks, stopped at activity DESTROY, with a loading indicator
 * around it. showProgress(true) marks that a response arrived, and showProgress(false) marks that
 * an error other than the password_error logout case occurred, after a toast.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.ProgressView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

/**
 * 意见反馈
 */
public class FeedbackPresenter extends BasePresenter<ProgressView> {

    /**
     * type, content and phone go to MyRequest.feedBack unchanged; no validation happens in this
     * method.
     */
    public void submitFeedback(final BaseActivity activity, int type, String content, String phone) {
        RetrofitUtil.createService(MineService.class).feedBack(MyRequest.feedBack(type, content, phone))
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
                    @Override
                    public void run() throws Exception {
                        // Hidden after either callback, including when DESTROY disposes the stream
                        // mid-request.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(HttpResult value) {
                        handleResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A password_error message forces a logout and skips both the toast and
                        // the view update.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                        } else {
                            e.printStackTrace();
                            // Server-side ApiException text is shown directly; other failures fall
                            // back to the msg_network_error string.
                            String msg = e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // The view hears false only on error; the toast has already told
                                // the user why.
                                getView().showProgress(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {}

                    private void handleResult(HttpResult value) {
                        if (getView() != null) {
                            // Any HttpResult that arrives through onNext is reported as true;
                            // isSuccess is not consulted here.
                            getView().showProgress(true);
                        }
                    }
                });
    }
}
