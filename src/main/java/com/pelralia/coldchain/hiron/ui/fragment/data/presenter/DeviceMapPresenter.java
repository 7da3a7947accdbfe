/*
 * Fetches device locations for a map screen, passes them to the attached DeviceLocationView, and
 * checks a chosen device location before opening a navigation dialog. loadDeviceMap shows a
 * loading indicator while its request is live. It then sends the result, or a failure, to the
 * view, unless the error message means a password error, which forces a logout instead.
 * showLocationDialog opens the dialog only when the user's own fix exists and isLocationValid
 * accepts the device's.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceLocationView;
import com.pelralia.coldchain.hiron.util.StringHelper;
import com.pelralia.coldchain.hiron.widget.dialog.MapNavigationDialog;

import java.util.List;

public class DeviceMapPresenter extends BasePresenter<DeviceLocationView>{
    public void loadDeviceMap(final BaseFragment fragment){
        // The request runs on the io scheduler and delivers on the main thread; bindUntilEvent
        // ends it when the fragment's view is destroyed.
        RetrofitUtil.createService(DataService.class)
                .getDeviceMap(MyRequest.getDeviceMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<HttpResult<List<DeviceLocation>>>bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after onError or onComplete and also when the lifecycle
                        // binding disposes the stream, so the indicator shown in doOnSubscribe is
                        // hidden on every path.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<List<DeviceLocation>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(HttpResult<List<DeviceLocation>> value) {
                        // The view may be detached while the request is in flight, hence the null
                        // check; the list is passed on unfiltered.
                        if (getView() != null){
                            getView().showLocations(value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to the password_error string logs the user out and
                        // returns at once, skipping the toast and the null update below.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        // An ApiException shows its own message; any other failure, such as a
                        // timeout, shows the generic network-error text.
                        Toast toast = Toast.makeText(
                                fragment.getContext(),
                                e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error),
                                Toast.LENGTH_SHORT
                        );
                        toast.show();
                        if (getView() != null) {
                            // A failed load still reaches the view, as a null list rather than an
                            // empty one.
                            getView().showLocations(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设备定位结果是否有效
     */
    public boolean isLocationValid(DeviceLocation location) {
        // A zero coordinate counts as no fix: (0.0, 116.4) fails even with an address, and any
        // location with a null or empty address fails too.
        return location != null
                && location.getLatitude() != 0
                && location.getLongitude() != 0
                && !StringHelper.isNullOrEmpty(location.getLocationAddress());
    }

    public void showLocationDialog(Fragment fragment, DeviceLocation location, AMapLocation aMapLocation) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Checks run in order, the user's own fix first and then the device's, each failure with
        // its own toast.
        if (aMapLocation == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isLocationValid(location)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.device_location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The device position goes in as doubles but the user's as strings; "" + double uses
        // Double.toString, so 39.9 becomes "39.9".
        new MapNavigationDialog(activity,
                location.getLatitude(),
                location.getLongitude(),
                location.getLocationAddress(),
                aMapLocation.getAddress(),
                "" + aMapLocation.getLatitude(),
                "" + aMapLocation.getLongitude()).show();
    }
}
