/*
 * Loads one device's detail from the device service and hands it to the attached view, throttling
 * calls to at most one request a minute. loadDeviceDetail stamps the request time first, then
 * builds the request parameters and runs the call on an IO thread with results delivered on the
 * main thread. The stream is tied to the activity's DESTROY event. A loading indicator brackets
 * the call. Success passes the data to the view. An error either forces a logout or shows a toast
 * and passes null to the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.device.presenter;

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
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.ui.activity.device.view.DeviceDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.Map;

public class DeviceDetailPresenter extends BasePresenter<DeviceDetailView> {

    /**
     * Time in milliseconds of the last accepted request; starting at 0 lets the first call
     * through, because the current time is far more than 60000 ms past zero.
     */
    private long lastRequestTime = 0;

    public void loadDeviceDetail(final BaseActivity activity, String deviceId) {
        // Requests are ignored while the previous one is less than a minute old
        if (System.currentTimeMillis() - lastRequestTime < 60000) {
            return;
        } else {
            // The stamp is taken before the request runs, so a failed request also blocks retries:
            // a call at t=0 that errors makes a retry at t=30000 return silently, while one at
            // t=60000 goes through.
            lastRequestTime = System.currentTimeMillis();
        }
        Map<String, Object> params = MyRequest.getDeviceDetail(deviceId);
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<DeviceDetail>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The indicator is shown when subscription starts and hidden in doFinally,
                        // which RxJava runs after success, after error or on disposal.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<DeviceDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(HttpResult<DeviceDetail> result) {
                        handleResult(result);
                    }

                    public void handleResult(HttpResult<DeviceDetail> result) {
                        // The view may already be detached when the response arrives, so it is
                        // checked before every use.
                        if (getView() != null) {
                            getView().showDeviceDetail(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose message equals the password_error string forces a logout
                        // and returns early, skipping the toast and the view update.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        String errorMsg;
                        // ApiException messages are shown to the user as they are; any other
                        // throwable is reported with the generic network error string.
                        if (e instanceof ApiException) {
                            errorMsg = e.getMessage();
                        } else {
                            errorMsg = activity.getResources().getString(R.string.msg_network_error);
                        }
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // On failure the view receives null, so showDeviceDetail must accept a
                            // null detail.
                            getView().showDeviceDetail(null);
                        }
                    }

                    @Override
                    public void onComplete() {}
                });
    }
}
