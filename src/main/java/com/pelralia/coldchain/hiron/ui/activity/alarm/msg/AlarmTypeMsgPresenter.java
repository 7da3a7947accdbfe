/*
 * Loads alarm messages of one type page by page, loads a device's details, and marks alarm
 * messages read. Each action is a Retrofit service call that runs on an IO thread and delivers its
 * result on the main thread to an AlarmTypeMsgView. Every request is bound to the calling
 * activity's DESTROY event. Any failure whose message equals the password_error string forces a
 * logout instead of reporting to the view. The only state kept between calls is the next page
 * number, which loadAlarmMsgs both reads and advances, and the three non-list calls show a loading
 * indicator while they run.
 */
package com.pelralia.coldchain.hiron.ui.activity.alarm.msg;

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
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgBean;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.net.http.service.DeviceService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.Map;

public class AlarmTypeMsgPresenter extends BasePresenter<AlarmTypeMsgView> {

    /**
     * Page number that the next non-refresh load requests; it starts at 1 and moves forward only
     * after a load that returns a nonzero count.
     */
    private int pageIndex = 1;

    /**
     * Requests page 1 on refresh and the current pageIndex otherwise, then hands the list to the
     * view with an empty error string. Example: a refresh that returns count 10 sets pageIndex to
     * 2, so the next load-more asks for page 2; if that also has items, pageIndex becomes 3. An
     * empty page leaves pageIndex unchanged, so the same page is asked for again.
     */
    public void loadAlarmMsgs(final BaseActivity activity, final boolean isRefresh,int mesType) {
        // The call runs on an IO thread and its callbacks run on the main thread, where the view
        // and Toast calls must happen; binding to DESTROY ends the subscription once the activity
        // is destroyed.
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmMsgByType(MyRequest.getAlarmTypeMsgPageList(isRefresh ? 1:pageIndex,mesType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<AlarmTypeMsgBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Result<AlarmTypeMsgBean>> result) {
                        Result<AlarmTypeMsgBean> data = result.getData();
                        // A null body or a zero count is not treated as a new page, so pageIndex
                        // is kept; the view still receives the list, which may be null.
                        if (data != null && data.getCount() != 0) {
                            if (isRefresh) {
                                // Resetting before the increment means a successful refresh always
                                // leaves pageIndex at 2, however far earlier loads got.
                                pageIndex = 1;
                            }
                            pageIndex++;
                        }
                        // The view may already be detached when the response arrives, so it is
                        // checked before each callback.
                        if (getView() != null) {
                            getView().showAlarmMsgs(data != null ? data.getList() : null,isRefresh,"");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to the password_error string leads to a forced logout,
                        // and in that case the view gets no callback at all.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else {
                            e.printStackTrace();
                            if (getView() != null) {
                                // Server errors (ApiException) show their own message; any other
                                // failure shows the generic network error text, always with a null
                                // list.
                                getView().showAlarmMsgs(null,isRefresh,e instanceof ApiException?e.getMessage():activity.getResources().getString(R.string.msg_network_error));
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取设备详细信息
    public void loadDeviceDetail(final BaseActivity activity, String deviceId){
        Map<String, Object> map = MyRequest.getDeviceDetail(deviceId);
        // Uses the same threading and lifecycle binding as loadAlarmMsgs. showLoading2 runs on
        // subscribe, and doFinally hides the indicator whether the call succeeds, fails or is
        // disposed.
        RetrofitUtil.createService(DeviceService.class)
                .getDeviceDetail(map)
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
                .subscribe(new Observer<HttpResult<DeviceDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<DeviceDetail> result) {
                        if (getView() != null) {
                            // The detail may be null if the response had no data; the view
                            // receives it unchanged.
                            getView().showDeviceDetail(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else {
                            e.printStackTrace();
                            // Unlike the list load, errors here are also shown as a Toast before
                            // the view receives a null detail.
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().showDeviceDetail(null);
                            }
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //标记单条报警消息已读
    public void markMsgRead(final BaseActivity activity,String msgId) {
        // The request identifies the message by its id alone; uses the same loading indicator and
        // lifecycle handling as loadDeviceDetail.
        Map<String, Object> map = MyRequest.basicRequestById(msgId);
        RetrofitUtil.createService(AlarmService.class)
                .readSingleMsg(map)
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
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        getView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else {
                            e.printStackTrace();
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            getView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Marks every message of mesType read by sending the basic request parameters plus a "type"
     * entry. The view gets true on any response and false on any error other than the forced
     * logout.
     */
    public void markAllMsgsRead(final BaseActivity activity,int mesType) {
        Map<String, Object> map = MyRequest.basicRequest();
        // The message type goes into the shared basic parameter map under the key "type".
        map.put("type",mesType);
        RetrofitUtil.createService(AlarmService.class)
                .readAllMsg(map)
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
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult objectHttpResult) {
                        if (getView() != null) {
                            // Any emitted response counts as success; the response body is not
                            // inspected.
                            getView().showReadAllResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a forced logout, showReadAllResult is not called.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(activity);
                        }else {
                            e.printStackTrace();
                            Toast.makeText(activity, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().showReadAllResult(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
