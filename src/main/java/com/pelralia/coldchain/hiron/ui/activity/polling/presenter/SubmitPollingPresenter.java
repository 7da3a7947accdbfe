/*
 * Drives the polling submission screen through a DeviceStateResultView. It fetches the device use
 * states to choose from and sends the filled-in polling record with its photos. Both calls run
 * with a loading indicator, report to the view only when one is attached, and treat an error whose
 * message equals the password_error string as a forced logout. Device states arrive through
 * showDeviceStateList, and the submission outcome arrives through showResult as a success flag
 * plus an error message.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.data.bean.polling.SubmitPollingInfo;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.polling.view.DeviceStateResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class SubmitPollingPresenter extends BasePresenter<DeviceStateResultView> {

    /**
     * Sends the same request as DeviceStatusPresenter.loadDeviceUseStatus but reports to
     * showDeviceStateList, with an empty message on success and a null list with text on failure.
     */
    public void loadDeviceUseStatus(BaseActivity activity){
        Map<String, Object> params= MyRequest.basicRequest();
        PollingService service= RetrofitUtil.createService(PollingService.class);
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
                    // doFinally closes the indicator opened in doOnSubscribe after success, error
                    // or disposal alike.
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
                if(getView()!=null){
                    getView().showDeviceStateList(data,"");
                }
            }

            @Override
            public void onError(Throwable e) {
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                if(getView()!=null){
                    // The message is built only when a view exists; an ApiException keeps its own
                    // text and any other failure becomes msg_network_error.
                    String msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                    getView().showDeviceStateList(null,msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * photos may be null; it is passed with info to MyRequest.submitPolling, which returns the
     * multipart parts for the upload and is given null as its third argument.
     */
    public void submitPolling(BaseActivity activity, SubmitPollingInfo info, @Nullable List<Photo> photos){
        List<MultipartBody.Part> params= MyRequest.submitPolling(info,photos,null);
        PollingService service= RetrofitUtil.createService(PollingService.class);
        service.submitPollingInfo(params).subscribeOn(Schedulers.io())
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
                             }
        ).subscribe(new Observer<HttpResult>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult value) {
                handleResult(value);
            }

            private void handleResult(HttpResult result) {
                // Any response that reaches onNext counts as success: the body is not read, and
                // showResult gets true with a null message, so failures reach the view only
                // through onError.
                if(getView()!=null){
                    getView().showResult(true,null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A password_error message logs the user out and returns, so showResult is not
                // called and the view gets no outcome for this submission.
                if(!TextUtils.isEmpty(e.getMessage())&&e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                    MyApp.getInstance().forceLogout(activity);
                    return;
                }
                e.printStackTrace();
                if(getView()!=null){
                    String  msg=(e instanceof ApiException)?e.getMessage():activity.getResources().getString(R.string.msg_network_error);
                    getView().showResult(false,msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
