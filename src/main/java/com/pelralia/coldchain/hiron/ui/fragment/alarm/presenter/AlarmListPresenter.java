/*
 * Loads pages of alarm records from AlarmService, pushes them to an AlarmListView, and tracks the
 * next page number across calls. A refresh always requests page 1; other loads request the stored
 * pageIndex, which advances only after a page with a non-zero count arrives. Both overloads share
 * pageIndex, deliver on the main thread and are bound to the host's lifecycle. Only the activity
 * overload shows the loading indicator and forwards a time and page size. Errors other than the
 * password_error logout reach the view as a message, not a toast.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter;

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
import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmListView;

public class AlarmListPresenter extends BasePresenter<AlarmListView>{

    /**
     * The next page to fetch for non-refresh loads. It starts at 1 and is shared by both
     * overloads, so fragment and activity loads on one presenter advance the same counter.
     */
    private int pageIndex = 1;

    /**
     * The fragment overload always sends an empty time string and a page size of 0, and it shows
     * no loading indicator.
     */
    public void loadAlarmList(final BaseFragment frag, String deviceId, int type, final boolean isFromRefresh) {
        RetrofitUtil.createService(AlarmService.class).getAlarmList(
                MyRequest.getAlarmList(deviceId, convertAlarmType(type), isFromRefresh ? 1 : pageIndex,"",0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(frag.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<AlarmInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<AlarmInfo>> resultHttpResult) {
                        handleResult(resultHttpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(frag.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(frag.getActivity());
                        } else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // On error the view gets null data, the same isFromRefresh flag,
                                // and either the server's ApiException text or the generic network
                                // message.
                                getView().showAlarmInfos(null,isFromRefresh, e instanceof ApiException ? e.getMessage() : frag.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult<Result<AlarmInfo>> result) {
                        Result<AlarmInfo> resultInfo = result.getData();
                        // A null result or a count of 0 leaves pageIndex as it is, so the same
                        // page is requested again next time. Trace: a refresh with data sets
                        // pageIndex to 1 and then 2, so the next load-more asks for page 2 and, if
                        // that page is non-empty, moves it to 3. An empty refresh does not reset
                        // pageIndex, so a later load-more resumes from the old value.
                        if (resultInfo != null && resultInfo.getCount() != 0) {
                            if (isFromRefresh) {
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        if (getView() != null) {
                            // On success the message is empty. A null result sends a null list.
                            getView().showAlarmInfos(resultInfo != null ? resultInfo.getList() : null, isFromRefresh,"");
                        }
                    }
                });
    }

    /**
     * Uses the same paging rules as the fragment overload, but forwards time and pageSize into the
     * request, brackets the request with showLoading2/hideLoading2, and is released on activity
     * DESTROY.
     */
    public void loadAlarmList(final BaseActivity act, String deviceId, int type, final boolean isFromRefresh, String time, int pageSize) {
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmList(MyRequest.getAlarmList(deviceId, convertAlarmType(type), isFromRefresh ? 1 : pageIndex,time,pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(act.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<Result<AlarmInfo>>>() {
                    @Override
                    public void onNext(HttpResult<Result<AlarmInfo>> resultHttpResult) {
                        handleResult(resultHttpResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exact, non-empty match with password_error logs the activity out; any
                        // other failure goes to the view.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(act.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(act);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().showAlarmInfos(null,isFromRefresh, e instanceof ApiException ? e.getMessage() : act.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult<Result<AlarmInfo>> result) {
                        Result<AlarmInfo> resultInfo = result.getData();
                        // Only a non-null result with a non-zero count moves pageIndex, after
                        // first resetting it to 1 on a refresh.
                        if (resultInfo != null && resultInfo.getCount() != 0) {
                            if (isFromRefresh) {
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        if (getView() != null) {
                            getView().showAlarmInfos(resultInfo != null ? resultInfo.getList() : null, isFromRefresh,"");
                        }
                    }
                });

    }

    /**
     * 报警点的类型参数和接口要求的参数对应关系
     */
    public int convertAlarmType(int type) {
        // The same mapping as AlarmBarPresenter.convertAlarmType: 0→6, 1→2, 2→1, 3 and 4
        // unchanged, anything else →5.
        switch (type) {
            case 0:
                return 6;
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 5;
        }
    }
}
