/*
 * Fetches alarm bar items and alarm colour strings from the server through Retrofit services and
 * hands them to an AlarmBarView. Each load method has a fragment overload and an activity
 * overload. The request runs on an io thread and results arrive on the main thread. The
 * subscription is bound to the host's lifecycle (fragment DESTROY_VIEW or activity DESTROY), and
 * showLoading2/hideLoading2 bracket it. An error whose message equals the password_error string
 * forces a logout; any other error shows a toast and sends null to the view. convertAlarmType
 * translates the caller's type index into the value put in the alarm bar request.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AlarmService;
import com.pelralia.coldchain.hiron.net.http.service.DataService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.alarm.view.AlarmBarView;

import java.util.List;

/**
 * Keeps no state of its own. Each view call first checks getView() for null, so a result that
 * arrives while no view is attached is dropped.
 */
public class AlarmBarPresenter extends BasePresenter<AlarmBarView>{

    /**
     * Loads one page of alarm bar items for a fragment. The request is bound to DESTROY_VIEW, so
     * once the fragment's view is gone no result or error callback reaches it. The view gets the
     * items with pageSize, which callers pass the range (1 day, 2 week, 3 month) in.
     */
    public void loadAlarmBar(final BaseFragment fragment, String deviceId, int alarmType, int pageIndex, int pageSize) {
        // The caller's type goes through convertAlarmType before it enters the request; for
        // example, type 0 is sent as 6.
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmBar(MyRequest.getAlarmBar(deviceId, convertAlarmType(alarmType), pageIndex, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the subscription starts, before the request goes out. The
                        // doFinally below is its pair, so the indicator is hidden after success,
                        // after an error, or when the lifecycle binding disposes the request.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally also fires on disposal, so the indicator is hidden even when
                        // the view is destroyed mid-request.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<List<AlarmBarItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<AlarmBarItem>> listHttpResult) {
                        handleResult(listHttpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A password failure is recognised only by comparing the exception message
                        // with the localized password_error string. A null or empty message skips
                        // the comparison and takes the generic error path.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))){
                            // The forced logout replaces both the toast and the view update, so
                            // the view never hears that this load failed.
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                        } else {
                            e.printStackTrace();
                            // An ApiException's own message is shown as it is; any other throwable
                            // gets the generic msg_network_error text.
                            Toast.makeText(fragment.getContext(), e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // The view gets null items for a failed page, and pageSize is
                                // passed back unchanged, just as on success.
                                getView().showAlarmBarItems(null, pageSize);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult<List<AlarmBarItem>> result) {
                        if (getView() != null) {
                            // result.getData() is forwarded without a null check, so the view may
                            // get null here as well as on the error path.
                            getView().showAlarmBarItems(result.getData(), pageSize);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as the fragment overload, but the request is released on the
     * activity's DESTROY event, and the activity itself serves as the toast context and the logout
     * target.
     */
    public void loadAlarmBar(final BaseActivity act, String deviceId, int type, int pageIndex, int pageSize) {
        RetrofitUtil.createService(AlarmService.class)
                .getAlarmBar(MyRequest.getAlarmBar(deviceId, convertAlarmType(type), pageIndex, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(act.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<AlarmBarItem>>>() {
                    @Override
                    public void onNext(HttpResult<List<AlarmBarItem>> listHttpResult) {
                        handleResult(listHttpResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same message match against password_error as in the fragment
                        // overload; only an exact, non-empty match logs out.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(act.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(act);
                        }else {
                            e.printStackTrace();
                            Toast.makeText(act, e instanceof ApiException ? e.getMessage() : act.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                getView().showAlarmBarItems(null, pageSize);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult<List<AlarmBarItem>> result) {
                        if (getView() != null) {
                            getView().showAlarmBarItems(result.getData(), pageSize);
                        }
                    }
                });
    }

    /**
     * Sends only the basic request body and hands the returned strings to showAlarmNames. The
     * loading indicator and lifecycle handling match loadAlarmBar.
     */
    public void loadColors(final BaseFragment fragment){
        RetrofitUtil.createService(DataService.class)
                .getColors(MyRequest.basicRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY_VIEW))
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
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<String>> listHttpResult) {
                        handleResult(listHttpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A password_error message forces a logout here too, even though this call
                        // only loads colours.
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(fragment.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(fragment.getActivity());
                        } else {
                            e.printStackTrace();
                            Toast.makeText(fragment.getContext(), e instanceof ApiException ? e.getMessage() : fragment.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // On a non-logout error the view receives null instead of a list
                                // of names.
                                getView().showAlarmNames(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult<List<String>> result) {
                        if (getView() != null) {
                            // The data is passed through as is, so the view may receive null on
                            // success as well as on error.
                            getView().showAlarmNames(result.getData());
                        }
                    }
                });
    }

    /**
     * 获取报警颜色标识
     */
    public void loadColors(final BaseActivity act){
        // The activity counterpart of loadColors. It is released on activity DESTROY and uses the
        // activity directly as context.
        RetrofitUtil.createService(DataService.class)
                .getColors(MyRequest.basicRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(act.bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onNext(HttpResult<List<String>> listHttpResult) {
                        handleResult(listHttpResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(act.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(act);
                        }else {
                            e.printStackTrace();
                            Toast.makeText(act, e instanceof ApiException ? e.getMessage() : act.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                            if (getView() != null) {
                                // As in the fragment overload, a failure gives the view null names
                                // after the toast.
                                getView().showAlarmNames(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpResult<List<String>> result) {
                        if (getView() != null) {
                            getView().showAlarmNames(result.getData());
                        }
                    }
                });
    }

    /**
     * 报警点的类型参数和接口要求的参数对应关系
     */
    public int convertAlarmType(int type) {
        // Maps the caller's type index to the value the service expects: 0→6, 1→2, 2→1, 3 and 4
        // unchanged, and any other value, including negatives, →5. AlarmListPresenter holds an
        // identical table, so changing only one would make the two screens send different values
        // for the same type.
        switch (type) {
            case 0:
                return 6;
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 5;
        }
    }
}
