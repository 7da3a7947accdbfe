/*
 * Loads polling detail data and the channel list for a PollingDetailView. Two methods fetch a
 * PollingDetail, one keyed by an asset number and one by an asset id, and both end in
 * showPollingDetail; a third fetches all channels for showChannels. Each call shows a loading
 * indicator while it runs. On failure it logs the user out if the message equals the
 * password_error string; otherwise it shows a short Toast with the message and then passes null to
 * the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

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
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.PollingDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.util.StringHelper;

import java.util.List;
import java.util.Map;

public class PollingDetailPresenter extends BasePresenter<PollingDetailView> {

    /**
     * The asset number goes into the basic request map under the key assetNumber after
     * StringHelper.nullToEmpty, and put() runs unconditionally, so the key is present in every
     * request.
     */
    public void loadPollingDetailByCode(BaseActivity activity,String assetNumber){
        Map<String,Object> params= MyRequest.basicRequest();
        params.put("assetNumber", StringHelper.nullToEmpty(assetNumber));
        PollingService service= RetrofitUtil.createService(PollingService.class);
        service.getPollingDetailByCode(params).subscribeOn(Schedulers.io())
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
                                     // doFinally runs after success, after an error or on
                                     // disposal, so the indicator from doOnSubscribe is closed on
                                     // every ending, including destruction of the activity.
                                     hideLoading2();
                                 }
                             }
        ).subscribe(new Observer<HttpResult<PollingDetail>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<PollingDetail> value) {
                handleResult(value);
            }

            private void handleResult(HttpResult<PollingDetail> result) {
                if(getView()!=null){
                    // The view receives result.getData() directly and no message, so a null detail
                    // here is indistinguishable from the null passed on failure.
                    getView().showPollingDetail(result.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The password_error match ends the session before any Toast, so a forced logout
                // shows no error text and leaves the view without a callback.
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                String msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                // showPollingDetail takes no message, so errors are reported by a Toast with the
                // activity as context; the Toast appears even when no view is attached.
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                if(getView()!=null){
                    getView().showPollingDetail(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加载巡检冰柜详情
     */
    public void loadPollingDetail(BaseActivity activity,String assetId){
        // Unlike loadPollingDetailByCode, the whole request map comes from
        // MyRequest.getPollingFreezerDetail, and assetId is handed to it as given.
        Map<String,Object> params= MyRequest.getPollingFreezerDetail(assetId);
        PollingService service= RetrofitUtil.createService(PollingService.class);
        service.getPollingDetail(params).subscribeOn(Schedulers.io())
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
                             }
        ).subscribe(new Observer<HttpResult<PollingDetail>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<PollingDetail> value) {
                handleResult(value);
            }

            private void handleResult(HttpResult<PollingDetail> result) {
                if(getView()!=null){
                    // Both detail loaders end in this same call, so the view cannot tell whether
                    // the detail was looked up by asset number or by asset id.
                    getView().showPollingDetail(result.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                String msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                if(getView()!=null){
                    getView().showPollingDetail(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadChannels(BaseActivity activity){
        // Without an activity there is nothing to bind the request to and no resources for error
        // strings, so the view gets a null channel list at once and no request is sent.
        if(activity==null){
            if(getView()!=null){
                getView().showChannels(null);
            }
            return;
        }
        Map<String,Object> params= MyRequest.basicRequest();
        PollingService service= RetrofitUtil.createService(PollingService.class);
        service.getChannelAll(params).subscribeOn(Schedulers.io())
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
                             }
        ).subscribe(new Observer<HttpResult<List<Channel>>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<List<Channel>> value) {
                handleResult(value);
            }

            private void handleResult(HttpResult<List<Channel>> result) {
                // data may be null when the response carries none; it goes to showChannels
                // unchanged, the same value the view receives on failure.
                List<Channel> data=result.getData();

                if(getView()!=null){
                    getView().showChannels(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // TextUtils.isEmpty keeps a Throwable with no message from reaching equals; on a
                // password_error match the user is logged out and neither Toast nor view callback
                // follows.
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                String msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                if(getView()!=null){
                    getView().showChannels(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
