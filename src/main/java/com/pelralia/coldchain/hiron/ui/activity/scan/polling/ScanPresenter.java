/*
 * Loads the data behind the scan-result screens of a ScanResultView: polling check details, sign
 * scans, display scans, report-shop lookups, general scan results and asset-number rules. Each
 * method builds a request map and calls PollingService, or SignService for sign scans. The call
 * runs on the io scheduler, delivers on the main thread, is tied to the activity's DESTROY event,
 * and is bracketed by showLoading2/hideLoading2. Success data goes to one matching view callback.
 * Failure handling differs per method: some toast, some call the view, one only resets. In every
 * method a message equal to password_error triggers forceLogout and nothing else.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.polling;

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
import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.net.http.service.SignService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * 通用扫描结果
 *
 */

public class ScanPresenter extends BasePresenter<ScanResultView> {

    /**
     * Requests the check details for inputInfo under the given orderType and passes the data to
     * showCheckDetail, or null after a failure.
     */
    public void loadPollingCheckDetail(final BaseActivity activity, String inputInfo, int orderType){
        Map<String,Object> map = MyRequest.pollingCheckMsg(inputInfo, orderType);

        RetrofitUtil.createService(PollingService.class)
                .getPollingCheckMsg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe fires as soon as subscribe is called, on the calling
                        // thread, while the request itself runs on the io scheduler.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally fires on completion, error or disposal, so hideLoading2 still
                        // runs when onError returns early for a logout.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<PollingCheckDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<PollingCheckDetail> result) {
                        handleResult(result);
                    }

                    public void handleResult(HttpResult<PollingCheckDetail> result) {
                        if (getView() != null){
                            // getData() is not checked here, so showCheckDetail must also cope
                            // with a null detail from a response that carries no data.
                            getView().showCheckDetail(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null, hence the isEmpty test before equals. Matching
                        // the localized password_error text hands control to forceLogout and
                        // suppresses the toast and the view callback.
                        if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }

                        e.printStackTrace();
                        String msg;
                        if (e instanceof ApiException) {
                            msg = e.getMessage();
                        } else {
                            msg = activity.getResources().getString(R.string.msg_network_error);
                        }
                        Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                        // The failure is both toasted and reported as showCheckDetail(null), the
                        // same value a response without data would produce.
                        if (getView() != null){
                            getView().showCheckDetail(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Looks up the sign scan for qrId through SignService, not PollingService, and shows the
     * result with showSignResult.
     */
    public void loadSignScanResult(final BaseActivity activity, String qrId){
        Map<String, Object> map = MyRequest.scanForSign(qrId);
        RetrofitUtil.createService(SignService.class)
                .getScanResult(map)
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
        }).subscribe(new Observer<HttpResult<SignScanResultBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<SignScanResultBean> result) {
                handleResult(result);
            }

            public void handleResult(HttpResult<SignScanResultBean> result) {
                // A detached view and missing data both fall to the else branch, so the no_content
                // toast can appear with no view attached. For example, with the view null and data
                // present, the toast shows and showSignResult is not called.
                if (getView() != null && result.getData() != null) {
                    getView().showSignResult(result.getData());
                }else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_content), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                // Errors are toasted only while a view is attached, and the view gets no callback.
                // A non-ApiException shows no_content instead of the network-error text used in
                // loadPollingCheckDetail.
                if (getView() != null) {
                    String msg ;
                    if (e instanceof ApiException){
                        msg = e.getMessage();
                    }else {
                        msg = activity.getResources().getString(R.string.no_content);
                    }
                    Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches display data for qrId and shows it only when an image name is present; otherwise,
     * including when the view is gone, only a no_content toast appears.
     */
    public void loadScanForDisplay(final BaseActivity activity, String qrId) {

        Map<String, Object> map = MyRequest.scanForDisplay(qrId);
        RetrofitUtil.createService(PollingService.class)
                .getScanResultForDisplay(map)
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
        }).subscribe(new Observer<HttpResult<ScanResultInfoForDisplay>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ScanResultInfoForDisplay> result) {
                handleResult(result);
            }

            public void handleResult(HttpResult<ScanResultInfoForDisplay> result) {
                // Null data or an empty or null image name shows the "no content" toast.
                if (getView() != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getImageName())) {
                    getView().showScanResultForDisplay(result.getData());
                }else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_content), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                // Error handling mirrors loadSignScanResult: a toast only with a view attached,
                // no_content for non-API failures, and no view callback.
                if (getView() != null) {
                    String msg ;
                    if (e instanceof ApiException){
                        msg = e.getMessage();
                    }else {
                        msg = activity.getResources().getString(R.string.no_content);
                    }
                    Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Unlike the other lookups, this request body is built inline: the basic map from MyRequest
     * plus the caller's param string and integer type, under the keys param and type.
     */
    public void loadReportShop(final BaseActivity activity, String param, final int type) {
        Map<String, Object> map = MyRequest.basicRequest();
        map.put("param", param);
        map.put("type", type);
        RetrofitUtil.createService(PollingService.class)
                .getScanResultForReport(map)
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
        }).subscribe(new Observer<HttpResult<ReportShopBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ReportShopBean> result) {
                handleResult(result);
            }

            public void handleResult(HttpResult<ReportShopBean> result) {
                if (getView() != null) {
                    // The data goes to showReportShop unchecked, so null reaches the view when the
                    // response carries none.
                    getView().showReportShop(result.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                String msg ;
                if (e instanceof ApiException){
                    msg = e.getMessage();
                }else {
                    msg = activity.getResources().getString(R.string.no_content);
                }
                // The message is chosen before the view check but is only toasted when a view is
                // attached. A failure never calls showReportShop, so the view gets no report
                // callback for it.
                if (getView() != null) {
                    Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs the general scan for code with the given type and passes type back to showScanResult
     * alongside the data. code and type are final because the anonymous observer reads them, code
     * only in onError.
     */
    public void loadScanResult(final BaseActivity activity, final String code, final int type) {
        Map<String, Object> map = MyRequest.scan(code, type);
        RetrofitUtil.createService(PollingService.class)
                .getScanResult(map)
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
        }).subscribe(new Observer<HttpResult<ScanResultInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ScanResultInfo> result) {
                handleResult(result);
            }

            public void handleResult(HttpResult<ScanResultInfo> result) {
                if (getView() != null) {
                    // type comes from the caller, not from the response: a successful
                    // loadScanResult(activity, code, 2) ends in showScanResult(data, 2).
                    getView().showScanResult(result.getData(), type);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                if (getView() != null) {
                    String msg ;
                    if (e instanceof ApiException){
                        msg = e.getMessage();
                    }else {
                        msg = activity.getResources().getString(R.string.data_error);
                    }
                    // Failures go to showError together with the scanned code, and no toast is
                    // shown. Non-API errors use data_error rather than the no_content text used by
                    // the other lookups.
                    getView().showError(msg, code);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the asset-number identification rules, a list of strings handed to showCodes as
     * returned, null included.
     */
    public void loadAssetNumberRules(final BaseActivity activity) {
        Map<String, Object> map = MyRequest.basicRequest();
        RetrofitUtil.createService(PollingService.class)
                .getAssetNumberIdentificationRuleResult(map)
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
        }).subscribe(new Observer<HttpResult<List<String>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<String>> result) {
                handleResult(result);
            }

            public void handleResult(HttpResult<List<String>> result) {
                List<String> codes = result.getData();
                if (getView() != null) {
                    getView().showCodes(codes);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }

                e.printStackTrace();
                // Only an UnknownHostException, thrown when the server's host name cannot be
                // resolved, makes the view reset. Any other failure, ApiException included, is
                // only logged, with no toast and no view call.
                if (getView() != null && e instanceof UnknownHostException) {
                    getView().reset();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
