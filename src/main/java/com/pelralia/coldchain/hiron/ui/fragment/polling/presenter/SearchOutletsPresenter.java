/*
 * Loads paged outlet search results from PollingService for a mode and search text and passes each
 * page to the attached SearchOutletsResultListener. It keeps its own page counter, which advances
 * by one on each response with a non-zero count. The request is disposed when the fragment's view
 * is destroyed, and a password-error message forces a logout instead of updating the view.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.SearchOutletsResultListener;

public class SearchOutletsPresenter extends BasePresenter<SearchOutletsResultListener> {

    /**
     * Separate from PollingPresenter's counter; each presenter instance pages on its own, and
     * refresh requests use page 1 regardless of this value.
     */
    private int page=1;
    public void loadSearchOutlets(final BaseFragment fragment, int mode, String text, final boolean isRefresh){
        // mode and text are forwarded unchanged to the request builder; only the page number
        // depends on isRefresh.
        RetrofitUtil.createService(PollingService.class)
                .searchOutletsDetail(MyRequest.searchOutletsDetail(mode, text, isRefresh ? 1 : page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<SearchOutletsDetail>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<SearchOutletsDetail>> result) {
                        handleResult(result);
                    }

                    public void handleResult(HttpResult<Result<SearchOutletsDetail>> result) {
                        Result<SearchOutletsDetail> data = result.getData();
                        if (data != null) {
                            // count decides whether page advances but, unlike in PollingPresenter,
                            // is not passed to the view, which receives only the list.
                            if (data.getCount() != 0) {
                                if (isRefresh) {
                                    page = 1;
                                }
                                page++;
                            }
                        }
                        if (getView() != null) {
                            getView().showOutlets(data != null ? data.getList() : null, isRefresh, "");
                        }
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                            return;
                        }
                        throwable.printStackTrace();
                        // On error the view gets a null list with a message: the ApiException's
                        // own text, or the generic network error string for any other failure.
                        if (getView() != null) {
                            getView().showOutlets(null, isRefresh, throwable instanceof ApiException ? throwable.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
