/*
 * Fetches, through DataService.getDeviceDataYeWuYuan, the inspected devices of one group within a
 * date range and passes them to DeviceDataView. The request is sent off the main thread, answered
 * on it, covered by the loading indicator and dropped once the activity is destroyed. A reply
 * gives the view the list and an empty message. An error whose text equals the password_error
 * string forces a logout, and any other error is toasted and handed to the view with a null list.
 */
package com.pelralia.coldchain.hiron.ui.activity.data.presenter;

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
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspectionYeWuYuan;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.ui.activity.data.view.DeviceDataView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

/**
 * Loads the inspected devices of one group (by business type) for a date range.
 */
public class DeviceDataPresenter extends BasePresenter<DeviceDataView> {

    /**
     * name is sent as the query and type as the sub-group type; the dates are "yyyy-MM-dd".
     */
    public void loadDeviceData(final BaseActivity activity, String name, int type, String startTime, String endTime) {
        // The body is built by the same MyRequest.getDevicelistInspection as the check and
        // inspection lists; these three screens differ only in the endpoint and the item type.
        RetrofitUtil.createService(DataService.class)
                .getDeviceDataYeWuYuan(MyRequest.getDevicelistInspection(name, type, startTime, endTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<DeviceInspectionYeWuYuan>>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showLoading2 at subscription and hideLoading2 in doFinally always pair
                        // up, including when the activity's destruction cuts the request short.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<List<DeviceInspectionYeWuYuan>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<List<DeviceInspectionYeWuYuan>> value) {
                        if (getView() != null) {
                            // getData() is handed over unchecked; the empty message is what tells
                            // the view that this is a success.
                            getView().showDeviceData(value.getData(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The session check compares the message with the localized password_error
                        // string, so the server text and the app resource must match exactly. On a
                        // match nothing else in this handler runs.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        // A server-side ApiException keeps its own message; everything else
                        // collapses into msg_network_error.
                        String msg = e instanceof ApiException
                                ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                        // Shown through the activity whether or not the view is still attached.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // A null list with the message tells the view that loading failed.
                            getView().showDeviceData(null, msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
