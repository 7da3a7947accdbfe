/*
 * Fetches temperature readings for one device over a number of days from DeviceService and passes
 * them to TempChartView, with a loading indicator shown while the request runs. The request runs
 * on an IO thread, and results arrive on the main thread. The stream is bound to the fragment's
 * DESTROY_VIEW event. On failure the view still receives a call, with a null list.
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

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.TempChartView;

import java.util.List;

public class TempChartPresenter extends BasePresenter<TempChartView> {

    /**
     * days is sent in the request and is also echoed unchanged to the view, with the result or
     * with the failure.
     */
    public void loadTempChart(final BaseFragment fragment,String deviceNumber,final int days) {
        RetrofitUtil.createService(DeviceService.class)
                .getTempList(MyRequest.getTempChart(deviceNumber,days))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown as the subscription starts; it is hidden by doFinally after
                        // completion, error or disposal.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<List<Temperature>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<Temperature>> value) {
                        // The list is passed on as received and may be null or empty; no filtering
                        // happens here.
                        List<Temperature> list = value.getData();
                        if (getView() != null) {
                            getView().showTempChart(list, days);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message that exactly equals the localized password_error text logs the
                        // user out and returns before any toast or view call.
                        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(fragment.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                            return;
                        }
                        e.printStackTrace();

                        // ApiException text is shown as it is; other throwables become the generic
                        // network error text.
                        String msg = ( e instanceof ApiException )
                                   ? e.getMessage()
                                   : fragment.getResources().getString(R.string.msg_network_error);

                        // Unlike the view call below, this toast is shown even when the view is
                        // detached.
                        Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().showTempChart(null, days);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
