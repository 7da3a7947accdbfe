/*
 * Requests one page of freezer devices on an IO thread and hands it to DeviceListView on the main
 * thread. A refresh always asks for page 1. Other loads ask for pageIndex, which advances only
 * after a non-empty page arrives. Failures either force a logout or reach the view as a null list
 * with a message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.request;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.DeviceListView;

public class DeviceListPresenter extends BasePresenter<DeviceListView> {

    //下一次加载的页码
    private int pageIndex = 1;

    /**
     * type, time, area, sort and size go into the request unchanged; refresh picks page 1 and is
     * echoed to the view.
     */
    public void loadDeviceList(final BaseFragment fragment,String type,String time,String area,String sort,int size,final boolean refresh) {
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceList(MyRequest.getDeviceList(type,time,area,sort,size, refresh ? 1 : pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .subscribe(new Observer<HttpResult<Result<FreezerDevice>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<FreezerDevice>> value) {
                        Result<FreezerDevice> result = value.getData();
                        // An empty or missing page leaves pageIndex unchanged, so the same page is
                        // asked for again on the next load.
                        if (result != null && result.getCount() != 0) {
                            if (refresh) {
                                // Refresh fetched page 1, so the counter restarts before the
                                // increment. A refresh returning devices leaves pageIndex at 2,
                                // and a later load that also returns devices moves it to 3.
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        if (getView() != null) {
                            // An empty message marks success; a missing result reaches the view as
                            // a null list.
                            getView().showDeviceList(result != null ? result.getList() : null, refresh, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compared by exact text with the localized password_error string; a match
                        // logs the user out and skips the view.
                        if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(fragment.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                            return;
                        }
                        e.printStackTrace();
                        if (getView() != null) {

                            // Only ApiException text is shown as it is; other throwables become
                            // the generic network error text.
                            String msg = ( e instanceof ApiException )
                                    ? e.getMessage()
                                    : fragment.getResources().getString(R.string.msg_network_error);
                            getView().showDeviceList(null, refresh, msg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
