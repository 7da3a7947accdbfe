/*
 * Sends an edited client record to the server and reports success or failure to a ProgressView.
 * The request runs on the io scheduler, results arrive on the main thread, and the chain is
 * disposed when the activity reaches DESTROY. showLoading2 runs on subscribe and hideLoading2 runs
 * in doFinally, so it follows success, error or disposal alike. An error whose message equals
 * password_error forces a logout instead of any view callback.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.polling;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.EditClientInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ProgressView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class ClientInfoPresenter extends BasePresenter<ProgressView> {

    public void updateClientInfo(BaseActivity activity, EditClientInfo editClientInfo) {
        // activity must be non-null: it supplies the lifecycle binding, the resources and the
        // Toast context.
        RetrofitUtil.createService(PollingService.class).editClientInfo(MyRequest.editClientInfo(editClientInfo))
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
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        onResult(result);
                    }

                    // Any delivered result counts as success; the response body is not inspected.
                    private void onResult(HttpResult result) {
                        if (getView() != null) {
                            getView().showProgress(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is compared with the password_error string; on a match
                        // forceLogout runs, no toast is shown and the view is not told.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else{
                            e.printStackTrace();
                            // ApiException messages are shown as they come; any other throwable
                            // shows the generic msg_network_error text.
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error),
                                    Toast.LENGTH_SHORT).show();
                            // getView() can be null once the view has detached, so every view call
                            // is guarded.
                            if (getView() != null) {
                                getView().showProgress(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
