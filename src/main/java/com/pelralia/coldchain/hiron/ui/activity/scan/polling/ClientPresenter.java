/*
 * Queries clients that match a search key and hands the list, or an error message, to a
 * ClientsView. The request runs on the io scheduler, is observed on the main thread, is bound to
 * the activity's DESTROY event, and is wrapped by showLoading2 on subscribe and hideLoading2 in
 * doFinally. Outside the forced-logout case, the view gets its result through showClients, whose
 * second argument is empty on success and holds a message on failure.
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
import com.pelralia.coldchain.hiron.data.bean.Client;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ClientsView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

public class ClientPresenter extends BasePresenter<ClientsView> {

    /**
     * key and isJJJF are passed unchanged to MyRequest.getClient to build the request body.
     */
    public void queryClient(BaseActivity activity, String key, String isJJJF) {
        RetrofitUtil.createService(PollingService.class).getClient(MyRequest.getClient(key, isJJJF))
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
                .subscribe(new Observer<HttpResult<List<Client>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<List<Client>> result) {
                        onResult(result);
                    }

                    private void onResult(HttpResult<List<Client>> result) {
                        if (getView() != null) {
                            // An empty message marks success; result.getData() is forwarded as
                            // delivered, so the view must handle whatever list arrives.
                            getView().showClients(result.getData(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A password_error message logs the user out and skips showClients
                        // entirely.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else{
                            e.printStackTrace();
                            if (getView() != null) {
                                // Errors are reported only through the view, with a null list;
                                // ApiException text is used directly, and other failures map to
                                // msg_network_error.
                                getView().showClients(null, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

}
