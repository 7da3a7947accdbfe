/*
 * Fetches pages of sign records over HTTP off the main thread and hands each page, or an error
 * text, to the attached SignView on the main thread. pageIndex holds the next page for load-more
 * and advances only when a response carries a non-zero count.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDetailBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.SignService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class SignPresenter extends BasePresenter<SignView> {

    /**
     * Next page for load-more. It starts at 1 and is reset only when a refresh succeeds with
     * records.
     */
    private int pageIndex = 1;

    public void loadSignList(BaseFragment fragment, boolean refresh) {
        // Example: a refresh that returns records sets pageIndex to 2; the next load-more asks for
        // page 2 and moves pageIndex to 3.
        int page = refresh ? 1 : pageIndex;
        // Runs the call on the IO scheduler, delivers on the main thread, and binds the stream to
        // the fragment's DESTROY lifecycle event.
        RetrofitUtil.createService(SignService.class).getSignAllList(MyRequest.getPageList(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<HttpResult<Result<SignDetailBean>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<SignDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<SignDetailBean>> resultHttpResult) {
                        handleResult(resultHttpResult);
                    }

                    private void handleResult(HttpResult<Result<SignDetailBean>> resultHttpResult) {
                        Result<SignDetailBean> result = resultHttpResult.getData();
                        // A zero count, or no data at all, leaves pageIndex as it was, so the next
                        // load-more asks for the same page again.
                        if (result != null && result.getCount() != 0) {
                            if (refresh) {
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        if (getView() != null) {
                            // Success always passes an empty message, so the view keeps its
                            // current hint.
                            getView().showSignList(result != null ? result.getList() : null, refresh, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to the password-error string forces a logout and shows
                        // nothing. Other errors show the ApiException text or, for any other
                        // failure, the generic network-error string, and pageIndex stays
                        // unchanged.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().showSignList(null, refresh, (e instanceof ApiException) ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
