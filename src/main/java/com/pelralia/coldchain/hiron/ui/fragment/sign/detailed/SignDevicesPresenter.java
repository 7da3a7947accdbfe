/*
 * Requests one page of an order's devices on an IO thread and hands the answer to SignDevicesView
 * on the main thread. A refresh always asks for page 1, while a load-more asks for pageIndex.
 * pageIndex moves forward only after a page comes back with a non-zero count. Failures reach the
 * view as a null list with a message, except the password error, which logs the user out instead.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign.detailed;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.sign.SignDevicesBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.SignService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one order's devices page by page, the signed ones or those still to sign, and reports them
 * to SignDevicesView. pageIndex holds the next page that load-more will request.
 */
public class SignDevicesPresenter extends BasePresenter<SignDevicesView> {

    private int pageIndex = 1;

    public void loadDevices(final BaseFragment fragment, final boolean refresh, boolean signed, String orderNum) {
        // Example: after a refresh that returned rows, pageIndex is 2, so the next load-more asks
        // for page 2 and, if that page returns rows, pageIndex becomes 3.
        int page = refresh ? 1 : pageIndex;
        // The chain is bound to the fragment's DESTROY event, so no answer is delivered to a
        // fragment that has been destroyed.
        RetrofitUtil.createService(SignService.class).getSignAndNeedSignList(MyRequest.getSignAndNeedPageList(page, signed, orderNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<HttpResult<Result<SignDevicesBean>>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<SignDevicesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<SignDevicesBean>> resultHttpResult) {
                        Result<SignDevicesBean> result = resultHttpResult.getData();
                        // An empty or missing answer leaves pageIndex untouched, so the next
                        // load-more asks for the same page again.
                        if (result != null && result.getCount() != 0) {
                            // A refresh resets the count before the increment, so pageIndex always
                            // ends at 2 after a refresh that returned rows.
                            if (refresh) {
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        // getView can be null by the time the answer arrives, and the result is
                        // then dropped.
                        if (getView() != null) {
                            getView().showDevices(result != null ? result.getList() : null, refresh, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The password error is recognised by comparing the message with the app's
                        // own string. In that case the view is never told, and pageIndex stays as
                        // it was.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // An ApiException's message is shown as it is, and any other
                                // failure shows the generic network-error text.
                                getView().showDevices(null, refresh, (e instanceof ApiException) ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
