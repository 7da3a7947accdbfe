/*
 * Fetches the list of device use states from the polling service and hands it to a
 * DeviceStateView. The one public method builds a basic request map and subscribes to the service
 * call with a loading indicator around it. An anonymous observer then routes the outcome: a
 * response goes to showDeviceStates with an empty message, and an error goes there with a null
 * list and a text message, unless the message marks a password error, which logs the user out
 * instead.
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
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.DeviceStateView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class DeviceStatusPresenter extends BasePresenter<DeviceStateView> {

    /**
     * The activity argument supplies the lifecycle binding, the resource strings used in error
     * handling and the context for a forced logout, so it is used on every path.
     */
    public void loadDeviceUseStatus(BaseActivity activity){
        Map<String, Object> params= MyRequest.basicRequest();
        PollingService service= RetrofitUtil.createService(PollingService.class);
        // Work runs on the RxJava scheduler chosen by Schedulers.io() and results come back on
        // AndroidSchedulers.mainThread(); the binding ends the request when the activity is destroyed, so
        // no callback reaches a dead screen.
        service.getDeviceUseStatus(params).subscribeOn(Schedulers.io())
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
                                     // doFinally runs after onError, after onComplete or on
                                     // disposal, so the indicator opened in doOnSubscribe is
                                     // closed however the request ends, including when the
                                     // activity is destroyed mid-call.
                                     hideLoading2();
                                 }
                             }
        ).subscribe(new Observer<HttpResult<List<DeviceState>>>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<List<DeviceState>> value) {
                handleResult(value);
            }

            private void handleResult(HttpResult<List<DeviceState>> result) {
                List<DeviceState> data=result.getData();
                // getView() can return null, so the list is dropped rather than dereferenced when
                // no view is attached; getData() is forwarded as is, even when it is null.
                if(getView()!=null){
                    getView().showDeviceStates(data,"");
                }
            }

            @Override
            public void onError(Throwable e) {
                // TextUtils.isEmpty keeps a Throwable with a null message from reaching equals; a
                // message matching the password_error string ends the session and returns before
                // the stack trace or the view are touched.
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                if(getView()!=null){
                    // Only an ApiException keeps its own message; any other failure, for example
                    // an IOException from a dropped connection, is shown as the msg_network_error
                    // string.
                    String msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                    getView().showDeviceStates(null,msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
