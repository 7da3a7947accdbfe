/*
 * Fetches polling-check records for a date range in two independent requests: a paged list and a
 * summary. Each request runs on the IO scheduler, delivers on the main thread and is bound to the
 * calling activity, so it is dropped once that activity is destroyed. Results and errors go to the
 * attached PollingCheckView, except that an error matching the password-error text logs the user
 * out. The only state kept between calls is the next page number.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.check.CheckListBean;
import com.pelralia.coldchain.hiron.data.bean.check.CheckSummerBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class PollingCheckPresenter extends BasePresenter<PollingCheckView> {

    /**
     * Next page to request on a load-more. It starts at 1 and moves forward only after a reply
     * with a non-zero count.
     */
    private int pageIndex = 1;

    public void loadCheckList(final BaseActivity activity, final boolean refresh, String startDate, String endDate) {
        // The page is chosen before any reply arrives: a refresh always asks for page 1, whatever
        // pageIndex holds, and the refresh flag is passed on to the view.
        RetrofitUtil.createService(PollingService.class)
                .getPollingCheckList(MyRequest.getPollingRecordList(startDate, endDate, "", refresh ? 1 : pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<CheckListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<Result<CheckListBean>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to the password-error text forces a logout instead of an
                        // error display. The empty check keeps equals from running on a missing
                        // message.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().
                                getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                        } else {
                            e.printStackTrace();
                            // The view can be detached by the time the reply arrives, so each
                            // callback checks it first.
                            if (getView() != null) {
                                // An ApiException's message is shown as is. Any other failure
                                // shows the generic network-error text, with a null list.
                                getView().showCheckList(null, refresh, (e instanceof ApiException)
                                        ? e.getMessage() : (activity.getResources().getString(R.string.msg_network_error)));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Advances the page only when the reply has records. Example: a refresh gets a
                    // count of 20, so pageIndex is reset to 1 and then becomes 2, and the next
                    // load-more asks for page 2. If that page returns a count of 0, pageIndex
                    // stays 2 and the same page is asked for again.
                    void handleResult(HttpResult<Result<CheckListBean>> result) {
                        Result<CheckListBean> pagerResult = result.getData();
                        if (pagerResult != null && pagerResult.getCount() != 0) {
                            if (refresh) {
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        if (getView() != null) {
                            // The list is handed over even when the count is zero, with an empty
                            // error string. A missing data object becomes a null list.
                            getView().showCheckList(pagerResult != null ? pagerResult.getList() : null, refresh, "");
                        }
                    }
                });
    }

    public void loadSummary(final BaseActivity activity, String startDate, String endDate) {
        // Common request fields come from basicRequest, and the dates are added under startTime
        // and endTime.
        Map<String, Object> map = MyRequest.basicRequest();
        map.put("startTime", startDate);
        map.put("endTime", endDate);
        RetrofitUtil.createService(PollingService.class).getPollingCheckSummer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<List<CheckSummerBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<List<CheckSummerBean>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().
                                getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().showSummary(null, (e instanceof ApiException) ? e.getMessage() : (activity.getResources().getString(R.string.msg_network_error)));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    void handleResult(HttpResult<List<CheckSummerBean>> result) {
                        // Only the first element is used. An empty list yields a fresh
                        // CheckSummerBean, so the view gets an object on success.
                        CheckSummerBean summerBean = (result.getData().size() != 0)
                                ? result.getData().get(0) : new CheckSummerBean();
                        if (getView() != null) {
                            // The reply's own error message is passed along, so it may be
                            // non-empty on this path.
                            getView().showSummary(summerBean, result.getErrorMsg());
                        }
                    }
                });
    }
}
