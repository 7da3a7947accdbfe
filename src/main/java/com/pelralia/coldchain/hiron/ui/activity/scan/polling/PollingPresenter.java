/*
 * Sends three polling requests for a ChannelView: saving edited client info, fetching the channel
 * list, and submitting a polling record with before and after photos. Each method follows the same
 * chain. MyRequest builds the body and RetrofitUtil creates PollingService. The call runs on the
 * io scheduler, delivers on the main thread, and is tied to the activity's DESTROY event, with the
 * base presenter's showLoading2/hideLoading2 around it. Results and failures return through
 * getView(), checked for null each time because the view can detach while a request runs. An error
 * whose message equals the password_error string forces a logout instead of the normal error
 * handling.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.polling;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ChannelView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 巡检相关请求：客户信息编辑、渠道列表、巡检提交
 */

public class PollingPresenter extends BasePresenter<ChannelView> {


    /**
     * Posts scanResultInfo as converted by MyRequest.editClientInfo and reports the outcome
     * through showProgress: the server's success flag on a response, and false on any failure
     * other than the logout case.
     */
    public void editClientInfo2(final BaseActivity activity, ScanResultInfo scanResultInfo){
        Map<String, Object> map = MyRequest.editClientInfo(scanResultInfo);
        // subscribeOn moves the network call off the main thread and observeOn brings the
        // callbacks back to it, where the Toast and view calls below must run. The compose step
        // comes before doOnSubscribe and doFinally, so the loading hooks wrap the lifecycle-bound
        // stream.
        RetrofitUtil.createService(PollingService.class)
                .editClientInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after onError, onComplete or disposal alike, so the loading
                // indicator is hidden even when the logout branch returns early or the stream is
                // cut short.
                hideLoading2();
            }
        }).subscribe(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult result) {
                handleResult(result);
            }

            public void handleResult(HttpResult result) {
                if (getView() != null){
                    getView().showProgress(result.isSuccess());
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null, so the isEmpty check guards the equals call. A message
                // matching the localized password_error text goes to MyApp.forceLogout alone, with
                // no toast and no view update.
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                String msg;
                // An ApiException's own message is shown as is; any other throwable, such as a
                // connection failure, gets the generic network-error string.
                if (e instanceof ApiException) {
                    msg = e.getMessage();
                } else {
                    msg = activity.getResources().getString(R.string.msg_network_error);
                }
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                // After the toast, showProgress(false) still runs, so the view sees the same false
                // outcome as for a server-reported failure.
                if (getView() != null){
                    getView().showProgress(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches all channels with a basic request and hands the list to showChannels. Null is passed
     * both when there is no activity and when the request fails, so the view must accept a null
     * list.
     */
    public void loadChannels(final BaseActivity activity) {
        // A null activity is answered before any request is built, because the chain needs the
        // activity for the lifecycle binding and for the resource strings in onError.
        if (activity == null){
            if (getView() != null){
                getView().showChannels(null);
            }
            return;
        }
        Map<String, Object> map = MyRequest.basicRequest();
        RetrofitUtil.createService(PollingService.class)
                .getChannelAll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoading2();
            }
        }).subscribe(new Observer<HttpResult<List<Channel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<Channel>> result) {
                handleResult(result);
            }

            public void handleResult(HttpResult<List<Channel>> result) {
                // getData() is passed through unchecked, so a response without data also reaches
                // showChannels as null.
                List<Channel> channels = result.getData();
                if (getView() != null) {
                    getView().showChannels(channels);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                String msg;
                if (e instanceof ApiException) {
                    msg = e.getMessage();
                } else {
                    msg = activity.getResources().getString(R.string.msg_network_error);
                }
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                if (getView() != null) {
                    getView().showChannels(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uploads the polling record as multipart parts built from inputInfo and the optional before
     * and after photo lists, then reports through showResult with a success flag and a message.
     */
    public void submitPolling(final BaseActivity activity, ScanResultInfo inputInfo,
                              @Nullable List<Photo> beforeList, @Nullable List<Photo> afterList) {
        // Either photo list may be null, as annotated, and is handed to MyRequest.submitPolling
        // unchanged.
        List<MultipartBody.Part> parts = MyRequest.submitPolling(inputInfo, beforeList, afterList);
        RetrofitUtil.createService(PollingService.class)
                .submitPollingInfo(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoading2();
            }
        }).subscribe(new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult result) {
                handleResult(result);
            }

            // The server flag decides the outcome passed to showResult, as in editClientInfo2.
            public void handleResult(HttpResult result) {
                if (getView() != null) {
                    getView().showResult(result.isSuccess(), result.getErrorMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                String msg;
                if (e instanceof ApiException) {
                    msg = e.getMessage();
                } else {
                    msg = activity.getResources().getString(R.string.msg_network_error);
                }
                // Unlike the other two methods, a failure here shows no toast. The message goes to
                // showResult(false, msg), so the view alone decides how to display it.
                if (getView() != null) {
                    getView().showResult(false, msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
