/*
 * Fetches the alarm message summary over the network off the main thread and hands it to the
 * attached view on the main thread. A successful response reaches showSummary with the list and an
 * empty error string. A failure reaches it with a null list and an error text, except a password
 * error, which logs the user out instead. The request is tied to the fragment and stops at its
 * destroy event.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm_msg;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgSummaryBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AlarmMsgPresenter extends BasePresenter<com.pelralia.coldchain.hiron.ui.fragment.alarm_msg.AlarmMsgView> {

    /**
     * 获取告警消息的汇总
     */
    public void loadSummary(final BaseFragment fragment){
        // The fragment is needed both to bind the request to its lifecycle and to read error
        // strings from its resources, so it must still be attached when an error arrives.
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmSummary(MyRequest.basicRequest())
                .subscribeOn( Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Observer<HttpResult<List<AlarmTypeMsgSummaryBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<AlarmTypeMsgSummaryBean>> httpResult) {
                        handleResult(httpResult);
                    }

                    public void handleResult(HttpResult<List<AlarmTypeMsgSummaryBean>> httpResult){

                        List<AlarmTypeMsgSummaryBean> summaryList = httpResult.getData();
                        // The view can be detached before the response lands, so each delivery
                        // checks for it first.
                        if(getView() != null){
                            getView().showSummary(summaryList, "");
                        }
                     }

                    @Override
                    public void onError(Throwable t) {

                        // A failure whose message equals the localized password error string
                        // forces a logout and skips the view update entirely.
                        if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                            return;
                        }
                        t.printStackTrace();
                        if(getView() != null) {
                            // Server-side errors (ApiException) show their own message; anything
                            // else, such as a lost connection, shows the generic network error
                            // text.
                            getView().showSummary(null,
                                    t instanceof ApiException ? t.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
