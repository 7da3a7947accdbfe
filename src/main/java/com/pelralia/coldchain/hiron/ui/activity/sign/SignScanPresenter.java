/*
 * Sends a confirm-sign request for one device id and reports the outcome to SignScanView. The
 * request runs on the io scheduler, the answer is handled on the main thread, and the subscription
 * ends when the activity is destroyed. Both a received response and an error end in
 * showSignResult, except a password error, which forces logout instead.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.SignService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class SignScanPresenter extends BasePresenter<SignScanView> {
    public void sureSign(final BaseActivity activity,String id){

        // MyRequest.basicRequestById wraps the id into the request body for the sign call.
        RetrofitUtil.createService(SignService.class)
                .getSureSign(MyRequest.basicRequestById(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult>() {

                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(HttpResult result) {
                                   handleResult(result);
                               }

                               public void handleResult(HttpResult result) {

                                   if (getView() != null) {
                                       // A received response is passed on as it is: its success
                                       // flag decides which toast appears, and its error text is
                                       // shown when that flag is false.
                                       getView().showSignResult(result.isSuccess(),result.getErrorMsg());
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Same password check as the record list: an error message
                                   // matching password_error triggers a forced logout with no view
                                   // update.
                                   if (!TextUtils.isEmpty(e.getMessage())
                                           && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                                       //密码错误
                                       MyApp.getInstance().forceLogout(activity);
                                       return;
                                   }

                                   e.printStackTrace();
                                   if (getView() != null) {
                                       // Errors are always reported as failure. An ApiException
                                       // keeps its message, and anything else becomes the generic
                                       // network error.
                                       getView().showSignResult(false,e instanceof ApiException
                                               ? e.getMessage() : activity.getResources()
                                               .getString(R.string.msg_network_error));
                                   }


                               }

                               @Override
                               public void onComplete() {

                               }


                           }
                );

    }
}
