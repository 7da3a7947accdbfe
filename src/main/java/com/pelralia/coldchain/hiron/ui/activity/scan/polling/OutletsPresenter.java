/*
 * Loads outlet details and the full area list, and submits new outlet info, delivering each
 * outcome to an OutletsDetailView. All three methods build the same RxJava chain: a PollingService
 * call on the io scheduler, observed on the main thread, disposed at the activity's DESTROY event,
 * with showLoading2 on subscribe and hideLoading2 in doFinally. Errors whose message equals the
 * password_error string force a logout; others are printed, shown to the user, and passed to the
 * view as a null or failed result. loadAreas and addOutletsInfo2 answer a null activity with their
 * failure callback instead of starting a request.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.polling;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.EditOutletsInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.OutletsDetailBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.PollingService;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.OutletsDetailView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.List;

public class OutletsPresenter extends BasePresenter<OutletsDetailView> {

    public void loadOutletsDetail(BaseActivity activity, String outletsId) {
        // outletsId is wrapped by MyRequest.basicRequestById; this method has no null check on
        // activity, so callers must supply one for the lifecycle binding.
        RetrofitUtil.createService(PollingService.class).outletsDetail(MyRequest.basicRequestById(outletsId))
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
                        // doFinally runs after onNext and onError or on disposal at DESTROY, so
                        // hideLoading2 is reached even when the request is cut short.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<OutletsDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<OutletsDetailBean> result) {
                        onResult(result);
                    }

                    // On success the view receives the response data as delivered; on failure it
                    // receives null, so showOutletsDetail must accept both.
                    private void onResult(HttpResult<OutletsDetailBean> result) {
                        OutletsDetailBean detailBean = result.getData();
                        if (getView() != null) {
                            getView().showOutletsDetail(detailBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In the password_error case only forceLogout runs: no toast, no view
                        // callback, though doFinally still hides the loading state.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else{
                            e.printStackTrace();
                            // Failures are shown as a short toast here, and then the view is told
                            // with a null detail.
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error),
                                    Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().showOutletsDetail(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadAreas(BaseActivity activity) {
        // With no activity there is no lifecycle to bind and no context for messages, so the view
        // is told at once with null areas and no request is made.
        if(activity == null){
            if (getView() != null) {
                getView().showAreas(null);
            }
            return;
        }
        // Areas are fetched through getAreaAll with only the common request fields from
        // MyRequest.basicRequest.
        RetrofitUtil.createService(PollingService.class).getAreaAll(MyRequest.basicRequest())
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
                .subscribe(new Observer<HttpResult<List<Area>>>() {
                    // The Disposable is not kept; cancellation comes only from the DESTROY
                    // binding.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(HttpResult<List<Area>> result) {
                        onResult(result);
                    }

                    private void onResult(HttpResult<List<Area>> result) {
                        List<Area> areas = result.getData();
                        if (getView() != null) {
                            // Areas reach the view as delivered; both the null-activity path and
                            // the error path send null instead.
                            getView().showAreas(areas);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else{
                            e.printStackTrace();
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error),
                                    Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().showAreas(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void addOutletsInfo2(BaseActivity activity, EditOutletsInfo outletsInfo) {
        // A null activity is reported as a failed submission with an empty message, and no request
        // is sent.
        if(activity == null){
            if (getView() != null) {
                getView().showResult(false, "");
            }
            return;
        }
        RetrofitUtil.createService(PollingService.class).addOutletsInfo(MyRequest.addOutletsInfo(outletsInfo))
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
                .subscribe(new Observer<HttpResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        onResult(result);
                    }

                    private void onResult(HttpResult result) {
                        if (getView() != null) {
                            // Success passes the response data, cast to String, to the view as its
                            // message.
                            getView().showResult(true, (String) result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A password_error logs out without calling showResult.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else {
                            e.printStackTrace();
                            // Unlike the other two methods, this error path shows the text with
                            // ConfirmDialog.showMessage instead of a toast, then reports false
                            // with an empty message to the view.
                            ConfirmDialog.showMessage(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
                            if (getView() != null) {
                                getView().showResult(false, "");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
