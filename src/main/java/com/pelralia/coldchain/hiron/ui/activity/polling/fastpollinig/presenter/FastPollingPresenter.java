/*
 * Runs the server requests behind the fast-inspection screen and passes their results to a
 * FastPollingView. Each public method builds a request map with MyRequest or by hand and calls
 * PollingService on an io thread. It observes the result on the main thread and ties the stream to
 * the activity until DESTROY. A loading indicator is shown on subscribe and hidden in doFinally,
 * and results reach the view only while getView() is non-null. The onError handlers each force a
 * logout when the message equals the password_error string. Otherwise they print the error and
 * toast either the ApiException's own message or a fallback string.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanResult;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.SubmitScanInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.view.FastPollingView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own, so every method works on the view reached through getView() and on
 * the activity passed in.
 */
public class FastPollingPresenter extends BasePresenter<FastPollingView> {

    //上报商铺
    public void loadReportShop(final BaseActivity activity, String input) {
        // Unlike the other requests, this map is filled here: the caller's input goes under
        // "param", and "type" is fixed at 1 rather than taken from a parameter.
        Map<String, Object> map = MyRequest.basicRequest();
        map.put("param", input);
        map.put("type", 1);
        RetrofitUtil.createService(PollingService.class)
                .getScanResultForReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<ReportShopBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after onNext/onError or on disposal, so the indicator is
                        // hidden even if the activity dies mid-request.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<ReportShopBean>>() {
                    // Left empty because disposal is handled by the lifecycle binding above, not
                    // by keeping this Disposable.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ReportShopBean> value) {
                        showReportResult(value);
                    }

                    private void showReportResult(HttpResult<ReportShopBean> value) {
                        if (getView() != null) {
                            // getData() is forwarded as is, so the view must accept a null body.
                            getView().showReportShop(value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The emptiness check keeps equals() from being called on a null message;
                        // a network exception without a message skips straight to the toast.
                        if(!TextUtils.isEmpty(e.getMessage())){
                            // The error is recognised by comparing its text with a localized
                            // string resource, and the return skips the toast and stack trace
                            // after logging out.
                            if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(activity);
                                return;
                            }
                        }
                        e.printStackTrace();
                        // In this request the toast depends on an attached view, uses no_content
                        // rather than msg_network_error as the fallback, and the view is never
                        // told the request failed.
                        if (getView() != null) {
                            String resultMsg = e instanceof ApiException ?
                                    e.getMessage() : activity.getResources().getString(R.string.no_content);
                            Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //参观点巡检信息
    public void loadPollingCheck(final BaseActivity activity, String input, int type) {
        // Here, unlike loadReportShop, the caller's type is passed into the request map.
        Map<String, Object> map = MyRequest.pollingCheckMsg(input, type);
        RetrofitUtil.createService(PollingService.class)
                .getPollingCheckMsg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<PollingCheckDetail>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<PollingCheckDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<PollingCheckDetail> value) {
                        showPollingResult(value);
                    }

                    private void showPollingResult(HttpResult<PollingCheckDetail> value) {
                        if (getView() != null) {
                            getView().showPollingCheck(value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(activity);
                                return;
                            }
                        }
                        e.printStackTrace();
                        // The toast is shown whether or not a view is attached, and non-API errors
                        // fall back to msg_network_error.
                        String resultMsg = e instanceof ApiException ?
                                e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // Passing null lets the view treat a failed request like an empty
                            // result.
                            getView().showPollingCheck(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //扫到牌子或者设备
    public void loadScanResult(final BaseActivity activity, String qrCode, final int type) {
        // type is final so the anonymous observer can capture it and hand it back with the result.
        RetrofitUtil.createService(PollingService.class)
                .getScanResult(MyRequest.scan(qrCode, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<ScanResultInfo>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<ScanResultInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ScanResultInfo> value) {
                        // The original scan type is echoed to the view, so it can tell which kind
                        // of scan produced this result.
                        showScanResult(value, type);
                    }

                    private void showScanResult(HttpResult<ScanResultInfo> value, int type) {
                        if (getView() != null) {
                            getView().showScanResult(value.getData(), type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(activity);
                                return;
                            }
                        }
                        e.printStackTrace();
                        // Only a toast is shown on failure; the view receives no callback, so any
                        // state it set before scanning stays as it was.
                        String resultMsg = e instanceof ApiException ?
                                e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //校验轻扫设备
    public void checkFastScanDevices(final BaseActivity activity, List<FastScanResult> scanResultList) {
        // A null activity, a null list or an empty list sends no request and reports null to the
        // view, the same signal the error path sends. A null activity cannot be used for
        // bindUntilEvent or Toast in any case.
        if (activity == null || scanResultList == null || scanResultList.isEmpty()) {
            if (getView() != null) {
                getView().showFastScanDevices(null);
            }
            return;
        }
        // MyRequest.checkFastScan builds the request map from the scanned results.
        Map<String, Object> map = MyRequest.checkFastScan(scanResultList);
        RetrofitUtil.createService(PollingService.class)
                .quickInspection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<FastScanDevice>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<FastScanDevice>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<FastScanDevice>> value) {
                        // The device list from the server is forwarded unchanged; a null body
                        // reaches the view as null, the same as a failure.
                        showData(value.getData());
                    }

                    private void showData(List<FastScanDevice> list) {
                        if (getView() != null) {
                            getView().showFastScanDevices(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(activity);
                                return;
                            }
                        }
                        e.printStackTrace();
                        String resultMsg = e instanceof ApiException ?
                                e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // Resets the view's device list on failure, matching the early-return
                            // case above.
                            getView().showFastScanDevices(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //提交轻扫设备
    public void submitFastScan(final BaseActivity activity, List<FastScanDevice> deviceList, AMapLocation aMapLocation) {
        // Returns silently: with no activity there is nothing to toast or bind to, and the view
        // gets no submit callback. An empty deviceList is not rejected here and is sent as an
        // empty submission.
        if (activity == null || deviceList == null) {
            return;
        }
        // A location is required because every record carries address and coordinates; without it
        // only a toast is shown and the view is not notified.
        if (aMapLocation == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        //提交数据
        List<SubmitScanInfo> scanInfoList = new ArrayList<>();
        // Builds one SubmitScanInfo per device, all sharing the same address and coordinates. For
        // example, three devices give three records whose asset numbers differ but whose latitude
        // and longitude are identical.
        for (FastScanDevice device : deviceList) {
            SubmitScanInfo info = new SubmitScanInfo();
            info.setAssetNumber(device.getAssetNumber());
            info.setInspectionAddress(aMapLocation.getAddress());
            info.setLatitude(aMapLocation.getLatitude());
            info.setLongitude(aMapLocation.getLongitude());
            // The time is read inside the loop, so records built later in the same call can carry
            // slightly later millisecond timestamps.
            info.setInspectionTime(System.currentTimeMillis());
            scanInfoList.add(info);
        }

        Map<String, Object> map = MyRequest.fastScan(scanInfoList);
        RetrofitUtil.createService(PollingService.class)
                .quickAdd(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult value) {
                        // Any emitted value counts as success; its content is not inspected, so a
                        // rejection only reaches the view as false if it arrives through onError.
                        showSubmitResult();
                    }

                    private void showSubmitResult() {
                        if (getView() != null) {
                            getView().showSubmitResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage())){
                            if(e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                                MyApp.getInstance().forceLogout(activity);
                                return;
                            }
                        }
                        e.printStackTrace();
                        String resultMsg = e instanceof ApiException ?
                                e.getMessage() : activity.getResources().getString(R.string.msg_network_error);
                        Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            // Reports failure so the view can react after the toast.
                            getView().showSubmitResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
