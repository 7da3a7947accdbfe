/*
 * Runs two network calls for a login-and-update screen and reports their outcomes to a
 * LoginUpdateView. login2 logs in again with the stored username, its MD5 form and the device id;
 * checkUpdate2 fetches the version list while a loading indicator is shown. Both requests run on
 * the IO scheduler, deliver on the main thread and are disposed when the activity is destroyed. In
 * both, an error whose message equals the password_error string forces a logout, and nothing is
 * reported to the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.common.mvp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AccountService;
import com.pelralia.coldchain.hiron.net.http.service.MineService;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.util.AppUtils;

import java.util.List;
import java.util.Map;

public class LoginUpdatePresenter extends BasePresenter<LoginUpdateView> {

    public void login2(final BaseActivity activity) {
        // The credentials come from UserPreferences rather than from the screen, so this relies on
        // an earlier login having stored them.
        Map<String, Object> params = MyRequest.login(UserPreferences.getInstance().getUsername(), UserPreferences.getInstance().getUsernameMd5(), AppUtils.getDeviceId(activity));
        // 只记录参数名，不记录账号信息
        Log.i("GifHeaderParser", "loadProject = " + params.keySet().toString());
        RetrofitUtil
                .createService(AccountService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult value) {
                        handleLoginResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A match against the localized password_error text forces the logout; any
                        // other message falls through to the checks below.
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        // An ApiException clears the stored account and reports false. Any other
                        // error, such as a network failure, still reports true.
                        if (e instanceof ApiException) {
                            UserPreferences.getInstance().clearAccount();
                            // getView() can return null once the view detaches, hence the check
                            // before each view call.
                            if (getView() != null) {
                                getView().showLoginResult(false);
                            }
                        } else {
                            if (getView() != null) {
                                getView().showLoginResult(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Any response delivered to onNext is reported as true; its contents are only
                    // logged.
                    public void handleLoginResult(HttpResult<User> result) {
                        Log.i("GifHeaderParser", "onNext" + result.toString());
                        if (getView() != null) {
                            getView().showLoginResult(true);
                        }
                    }
                });
    }



    public void checkUpdate2(final BaseActivity activity) {
        RetrofitUtil
                .createService(MineService.class)
                .checkUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<List<VersionItem>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<VersionItem>>>() {


                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<VersionItem>> value) {
                        handleVersionResult(value);
                    }



                    @Override public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                            MyApp.getInstance().forceLogout(activity);
                            return;
                        }
                        e.printStackTrace();
                        // An ApiException message is shown as is; other errors show the generic
                        // network message. The view then receives null.
                        Toast.makeText(activity, (e instanceof ApiException) ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error), Toast.LENGTH_SHORT).show();
                        if (getView() != null) {
                            getView().showVersions(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }


                    // The view gets the data list only when isSuccess is true. A failed result
                    // sends null, the same as onError, so showVersions must accept null.
                    public void handleVersionResult(HttpResult<List<VersionItem>> result) {
                        if (getView() != null) {
                            if (result.isSuccess()) {
                                getView().showVersions(result.getData());
                            } else {
                                getView().showVersions(null);
                            }
                        }
                    }
                });
    }



}
