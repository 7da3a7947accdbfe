/*
 * Runs outlet searches against the polling service and delivers the result to a SearchOutletsView.
 * The two public methods build the same request from a name, a region id and an outlet type id
 * through MyRequest.searchOutlets, and they differ only in the service endpoint they call. Both
 * share the same handling: a loading indicator around the call, the response data passed to
 * showSearchOutlets with an empty message, and on error either a forced logout or a null result
 * with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.SearchOutletsView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class OutletSearchPresenter extends BasePresenter<SearchOutletsView> {

    /**
     * A null name is replaced with an empty string before the request is built, while regionId and
     * outletTypeId are passed on unchanged, null included.
     */
    public void searchOutlets2(BaseActivity activity, String name, String regionId, String outletTypeId){
        if(name==null){
            name="";
        }
        PollingService service= RetrofitUtil.createService(PollingService.class);
        service.searchOutlets(MyRequest.searchOutlets(name,regionId,outletTypeId))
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
                                     // doFinally fires once the call terminates or is disposed, so
                                     // the indicator opened in doOnSubscribe does not stay up
                                     // after a failure or after the activity is destroyed.
                                     hideLoading2();
                                 }
                             }
        ).subscribe(new Observer<HttpResult<SearchOutlets>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<SearchOutlets> value) {
                handleResult(value);
            }

            private void handleResult(HttpResult<SearchOutlets> result) {
                if(getView()!=null){
                    // result.getData() is forwarded as it is, so a response without data reaches
                    // the view as a null SearchOutlets paired with an empty message.
                    getView().showSearchOutlets(result.getData(),"");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The null-safe check compares the message with the password_error resource; on a
                // match the session is ended and the method returns, so the view receives nothing
                // for this search.
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                // An ApiException keeps its message, while every other Throwable is shown as
                // msg_network_error; the text is built before the view check, so it is computed
                // even when no view is attached.
                String  msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                if(getView()!=null){
                    getView().showSearchOutlets(null,msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as searchOutlets2, including the null-name rule, but it calls
     * searchOutletsByClientId; the response lands in the same showSearchOutlets callback, so the
     * view cannot tell which endpoint answered.
     */
    public void searchOutletsByClientId2(BaseActivity activity, String name, String regionId, String outletTypeId){
        if(name==null){
            name="";
        }
        PollingService service= RetrofitUtil.createService(PollingService.class);
        service.searchOutletsByClientId(MyRequest.searchOutlets(name,regionId,outletTypeId))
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
        }
        ).subscribe(new Observer<HttpResult<SearchOutlets>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<SearchOutlets> value) {
                handleResult(value);
            }

            private void handleResult(HttpResult<SearchOutlets> result) {
                if(getView()!=null){
                    getView().showSearchOutlets(result.getData(),"");
                }
            }

            @Override
            public void onError(Throwable e) {
                // As in searchOutlets2, a password_error message triggers forceLogout and skips
                // both the stack trace and the view update.
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                String  msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                if(getView()!=null){
                    getView().showSearchOutlets(null,msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
