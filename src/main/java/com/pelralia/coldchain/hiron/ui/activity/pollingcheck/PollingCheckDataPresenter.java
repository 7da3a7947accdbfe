/*
 * Fetches one polling check's detail and the full channel list for a screen that implements
 * PollingCheckDataView. Both calls go through PollingService with the same Rx chain. The request
 * runs on an IO thread and results arrive on the main thread. The subscription ends when the
 * activity is destroyed, and BasePresenter's loading indicator is shown on subscribe and hidden
 * when the stream ends. Data is cast out of HttpResult and handed to the view. An error whose
 * message matches the password-error string forces a logout; other errors reach the view as a null
 * result. Each view call is skipped when no view is attached.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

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
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.check.CheckDetailBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class PollingCheckDataPresenter extends BasePresenter<PollingCheckDataView> {

    /**
     * Requests the detail for the given id. The activity supplies the lifecycle binding, the error
     * strings and the logout context, so it must be non-null here; there is no null guard as in
     * loadChannels.
     */
    public void loadDetail(final BaseActivity activity, String id) {
        Map<String, Object> body = MyRequest.basicRequest();
        body.put("id", id);
        PollingService pollingService = RetrofitUtil.createService(PollingService.class);
        // Callbacks below run on the main thread, so they may touch views. Binding to DESTROY
        // disposes the request once the activity is destroyed, and doFinally also runs on
        // disposal, so the indicator is hidden after success, error or destruction.
        pollingService.getPollingCheckDetail(body)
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
                    // Left empty because disposal is handled by the lifecycle binding above.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //密钥错误时重新登录
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            // After a forced logout the method returns early, so showDetail is not
                            // called at all in this case.
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {
                            // Only an ApiException keeps its own message; any other failure, such
                            // as an IO error, is replaced by the generic network-error string.
                            String errorMsg = e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                            // A null detail marks the failure, so the view has to rely on errorMsg
                            // here.
                            getView().showDetail(null, errorMsg);
                        }
                    }

                    // Nothing to do: the single result is handled in onNext.
                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(HttpResult httpResult) {
                        // The cast assumes the detail call's payload is a CheckDetailBean. The
                        // result's errorMsg is forwarded even on success, so the view receives
                        // both values.
                        CheckDetailBean detail = (CheckDetailBean) httpResult.getData();
                        if (getView() != null) {
                            getView().showDetail(detail, httpResult.getErrorMsg());
                        }
                    }

                });
    }

    /**
     * Loads every channel. With no activity there is nothing to bind the request to or read
     * strings from, so the view gets null at once and no request is made.
     */
    public void loadChannels(final BaseActivity activity) {
        if (activity == null) {
            if (getView() != null) {
                getView().showChannels(null);
            }
            return;
        }
        PollingService pollingService = RetrofitUtil.createService(PollingService.class);
        // Same threading, lifecycle binding and loading handling as loadDetail, with only the base
        // request map as the body.
        pollingService.getChannelAll(MyRequest.basicRequest())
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
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //密钥错误时重新登录
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        String errorMsg = e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                        // Unlike loadDetail, the message is shown here as a toast, and the view
                        // only gets a null list without any text.
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().showChannels(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @SuppressWarnings("unchecked")
                    private void handleResult(HttpResult httpResult) {
                        // Unchecked cast: element types are not verified here, so a wrong payload
                        // would fail only when an element is later read as a Channel.
                        List<Channel> channels = (List<Channel>) httpResult.getData();
                        if (getView() != null) {
                            getView().showChannels(channels);
                        }
                    }

                });
    }

}
