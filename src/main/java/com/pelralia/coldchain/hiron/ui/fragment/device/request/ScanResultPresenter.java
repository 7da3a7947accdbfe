/*
 * Looks up display information for a scanned code through PollingService and shows it through
 * ScanResultView, with a loading indicator around the request. The call runs on an IO thread, and
 * results arrive on the main thread. The stream is bound to the activity's DESTROY event. Empty
 * results and most errors end in a toast rather than a view call.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.request;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.ScanResultView;

public class ScanResultPresenter extends BasePresenter<ScanResultView> {

    /**
     * scanCode is passed unchanged into the request; the activity supplies the lifecycle binding,
     * the resources and the toast context.
     */
    public void loadScanResult(final BaseActivity activity, String scanCode){
        RetrofitUtil.createService(PollingService.class)
                .getScanResultForDisplay(MyRequest.scanForDisplay(scanCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the subscription starts, before the request goes out.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after completion, error or disposal, so the indicator is
                        // hidden on each of those paths.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<ScanResultInfoForDisplay>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<ScanResultInfoForDisplay> value) {
                        // The view is called only when it is attached and the result has a
                        // non-empty image name. Any other case, including a detached view, shows
                        // the no_content toast.
                        if (getView() != null && value.getData() != null && !TextUtils.isEmpty(value.getData().getImageName())) {
                            getView().showScanResult(value.getData());
                        }else{
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_content), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exact match with the localized password_error text logs the user out
                        // and shows nothing else.
                        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {

                            // ApiException text is shown as it is, and other errors fall back to
                            // no_content. The toast is skipped when the view is detached.
                            String msg = ( e instanceof ApiException )
                                    ? e.getMessage()
                                    : activity.getResources().getString(R.string.no_content);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
