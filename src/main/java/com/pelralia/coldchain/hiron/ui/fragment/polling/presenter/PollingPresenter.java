/*
 * Loads paged inspection records from PollingService and hands each page to the attached
 * PollingResultListener. One overload is tied to a fragment's view lifecycle and sends empty
 * filters. The other is tied to an activity, filters by serial number and time range, and wraps
 * the call in a loading indicator. Both share the page field: a refresh asks for page 1, and a
 * response with a non-zero count moves page on by one. An error whose message matches the
 * password-error string forces a logout; any other error reaches the view as an empty result with
 * a message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.polling.view.PollingResultListener;

public class PollingPresenter extends BasePresenter<PollingResultListener> {

    /**
     * Next page to request when not refreshing; starts at 1 and is not reset by a failed or
     * zero-count response.
     */
    private int page = 1;

    public void loadPollingRecords(final BaseFragment fragment, final boolean isRefresh) {
        // Empty strings for serial number and both times send the request without filters; binding
        // to DESTROY_VIEW disposes the request when the fragment's view is destroyed, so no
        // callback reaches a view that is gone.
        RetrofitUtil.createService(PollingService.class)
                .getPollingRecord(MyRequest.getPollingRecordList("", "", "", isRefresh ? 1 : page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<PollingRecord>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<PollingRecord>> result) {
                        handleResult(result);
                    }

                    public void handleResult(HttpResult<Result<PollingRecord>> result) {
                        Result<PollingRecord> data = result.getData();
                        if (data != null) {
                            // Trace: a refresh returning count 12 sets page to 1 then 2, so the
                            // next load-more asks for page 2 and, on another non-zero count,
                            // leaves page at 3; a count of 0 leaves page untouched, so the same
                            // page is asked for again.
                            if (data.getCount() != 0) {
                                if (isRefresh) {
                                    page = 1;
                                }
                                page++;
                            }
                        }
                        // The view may be detached before the response arrives, in which case the
                        // page is dropped; a missing data body is reported as a null list with
                        // count 0.
                        if (getView() != null) {
                            getView().showRecords(data != null ? data.getList() : null, data != null ? data.getCount() : 0, isRefresh, "");
                        }
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        // A message equal to the password_error string resource ends the session
                        // through forceLogout, and the view is not told about the failure at all.
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                            return;
                        }
                        throwable.printStackTrace();
                        // Only ApiException messages are shown as they are; any other failure,
                        // such as an I/O error, is replaced by the generic network error string.
                        if (getView() != null) {
                            getView().showRecords(null, 0, isRefresh, throwable instanceof ApiException ? throwable.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 带参数的加载数据
     */
    public void loadPollingRecords(final BaseActivity activity, final String serialNumber,
                                   final String timeFrom, final String timeTo, final boolean isRefresh) {
        // Same flow as the fragment overload, but bound to the activity's DESTROY event;
        // showLoading2 runs at subscription and hideLoading2 runs through doFinally after
        // completion, error or disposal, including the forced-logout path.
        RetrofitUtil.createService(PollingService.class)
                .getPollingRecord(MyRequest.getPollingRecordList(serialNumber, timeFrom, timeTo, isRefresh ? 1 : page))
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
                .subscribe(new Observer<HttpResult<Result<PollingRecord>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<PollingRecord>> result) {

                        handleResult(result);
                    }

                    public void handleResult(HttpResult<Result<PollingRecord>> result) {
                        Result<PollingRecord> data = result.getData();
                        if (data != null) {
                            if (data.getCount() != 0) {
                                if (isRefresh) {
                                    page = 1;
                                }
                                page++;
                            }
                        }
                        if (getView() != null) {
                            getView().showRecords(data != null ? data.getList() : null, data != null ? data.getCount() : 0, isRefresh, "");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        throwable.printStackTrace();
                        if (getView() != null) {
                            getView().showRecords(null, 0, isRefresh, throwable instanceof ApiException ? throwable.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
