/*
 * Searches convenience stores for a city and passes the result, or an error message, to a
 * ConvenienceStoresView. The request is built by MyRequest.searchConvenienceStores, runs on the io
 * scheduler, is observed on the main thread, and is disposed at the activity's DESTROY event, with
 * showLoading2 and hideLoading2 around it. Results and non-logout failures both arrive through
 * showConvenienceStores; a failure is marked by a null payload plus a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.polling;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.polling.ConvenienceStores;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ConvenienceStoresView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class StoresPresenter extends BasePresenter<ConvenienceStoresView> {

    public void searchStores(BaseActivity activity, String cityId) {
        // A null cityId becomes the empty string so the request builder never receives null, e.g.
        // searchStores(activity, null) sends "".
        cityId=cityId==null ? "" : cityId;
        RetrofitUtil.createService(PollingService.class).searchConvenienceStores(MyRequest.searchConvenienceStores(cityId))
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
                        // hideLoading2 sits in doFinally, so it runs on success, on error or on
                        // disposal.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<ConvenienceStores>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<ConvenienceStores> result) {
                        onResult(result);
                    }

                    private void onResult(HttpResult<ConvenienceStores> result) {
                        if (getView() != null) {
                            // An empty message string marks success for the view.
                            getView().showConvenienceStores(result.getData(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the error text equals password_error the user is logged out and the
                        // view gets no callback.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else{
                            e.printStackTrace();
                            if (getView() != null) {
                                // No toast is shown here; the view displays the message itself,
                                // which is the ApiException text or msg_network_error for any
                                // other throwable.
                                getView().showConvenienceStores(null, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

}
