/*
 * Loads a polling-check detail and the full channel list from PollingService, and hands each
 * result to the attached PollingCheckView. Both loads use the same pipeline. The request runs on
 * the io scheduler, and results arrive on the main thread. The subscription ends when the activity
 * reaches DESTROY. A loading indicator is shown at subscribe and hidden in doFinally. An error
 * whose message matches the password_error string forces a logout. Any other failure shows a toast
 * and passes null to the view. The presenter keeps no fields of its own.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck.notuse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class PollingCheckPresenter extends BasePresenter<PollingCheckView>{

    public void loadPollingCheck(final BaseActivity activity, String id, int type){
        // MyRequest builds the request map from both the id and the type, and the type value is
        // passed through unchanged.
        Map<String, Object> map = MyRequest.pollingCheckMsg(id, type);
        RetrofitUtil.createService(PollingService.class)
                .getPollingCheckMsg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<PollingCheckDetail> pollingCheckDetailHttpResult) {
                        handleResult(pollingCheckDetailHttpResult);
                    }

                    public void handleResult(HttpResult<PollingCheckDetail> pollingCheckDetailHttpResult) {
                        // The view can be detached by the time the reply arrives on the main
                        // thread, and this check skips the update in that case.
                        if(getView() != null){
                            getView().showPollingCheckDetail(pollingCheckDetailHttpResult.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose message equals the password_error string triggers a
                        // forced logout. The method then returns before the stack trace, the toast
                        // or the view update, so the view gets no null callback for this failure.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        // The generic network message is the default, and only an ApiException
                        // replaces it with its own message. For example, an IOException shows the
                        // network text, while an ApiException shows whatever text it carries.
                        String errMsg = activity.getResources().getString(R.string.msg_network_error);
                        if(e instanceof ApiException){
                            errMsg = e.getMessage();
                        }
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                        if(getView() != null){
                            // Passing null tells the view the load failed, so it can reset its
                            // detail display.
                            getView().showPollingCheckDetail(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadChannels(final BaseActivity activity){
        // With no activity there is nothing to bind the lifecycle to or show a toast on. The view
        // is answered at once with null, and no request is made.
        if(activity == null){
            if(getView() != null){
                getView().showChannels(null);
            }
            return;
        }
        RetrofitUtil.createService(PollingService.class)
                .getChannelAll(MyRequest.basicRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<Channel>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<List<Channel>> listHttpResult) {
                        handleResult(listHttpResult);
                    }

                    public void handleResult(HttpResult<List<Channel>> listHttpResult) {
                        List<Channel> channels = listHttpResult.getData();
                        if(getView() != null){
                            getView().showChannels(channels);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same rule as the detail load: the password_error message forces logout
                        // and skips both the toast and the view callback.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        String errMsg = activity.getResources().getString(R.string.msg_network_error);
                        if(e instanceof ApiException){
                            errMsg = e.getMessage();
                        }
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();

                        if(getView() != null){
                            // A null channel list marks a failed load for the view.
                            getView().showChannels(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void uploadPhotos(final BaseActivity activity, String id, @Nullable final List<Photo> photos){

    }

}
