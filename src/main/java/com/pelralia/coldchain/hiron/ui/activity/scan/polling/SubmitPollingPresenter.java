/*
 * Submits a completed polling record with optional photo lists and reports the outcome to a
 * ResultView. MyRequest.submitPolling builds the body; the call runs on the io scheduler, is
 * observed on the main thread, and is disposed at the activity's DESTROY event, with showLoading2
 * on subscribe and hideLoading2 in doFinally. Success and non-logout failure both go through
 * showResult as a flag plus a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.polling;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

public class SubmitPollingPresenter extends BasePresenter<ResultView> {


    /**
     * ACList and fridgeList may be null and are passed to MyRequest.submitPolling unchanged;
     * resultInfo and activity are used without checks.
     */
    public void submitPolling(BaseActivity activity, ScanResultInfo resultInfo, @Nullable List<Photo> ACList, @Nullable List<Photo> fridgeList) {
        RetrofitUtil.createService(PollingService.class).submitPollingInfo(MyRequest.submitPolling(resultInfo, ACList, fridgeList))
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
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult>() {

                    // The Disposable is not stored; only the DESTROY binding can cancel the upload
                    // early.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        onResult(result);
                    }

                    // Any delivered result counts as success, and the message is null because
                    // nothing from the body is shown.
                    private void onResult(HttpResult result) {
                        if (getView() != null) {
                            getView().showResult(true, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The password_error case logs out through MyApp and never calls
                        // showResult.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // Failure text comes from the ApiException itself or falls back to
                                // msg_network_error, and the view is responsible for showing it.
                                getView().showResult(false, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
