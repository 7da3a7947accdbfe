/*
 * Runs the login request and reports its outcome to LoginView. login builds the request, sends it
 * on an IO thread, shows the loading indicator while it is in flight and takes the reply on the
 * main thread. A success stores the account and the user's profile fields in UserPreferences
 * before the view is told, and a failure reaches the view as a null user with a message. The
 * request is tied to the given activity and stops when that activity is destroyed.
 */
package com.pelralia.coldchain.hiron.ui.activity.account;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AccountService;
import com.pelralia.coldchain.hiron.storage.UserPreferences;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.util.AppUtils;
import com.pelralia.coldchain.hiron.util.CommonUtils;

/**
 * 登录: sends the user name and the upper-case MD5 of the password, and on success keeps the
 * account and what the server says of the user.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public void login(final BaseActivity activity, final String username, final String password) {
        // The app's version name, read from the activity, goes with the credentials in the
        // request, and the server receives only the hashed form of the password.
        RetrofitUtil.createService(AccountService.class)
                .login(MyRequest.login(username, CommonUtils.md5(password).toUpperCase(), AppUtils.getVersionName(activity)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<User>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shown at subscription, before the request leaves, and hidden again in
                        // doFinally whether the call succeeds, fails or is cut off by the
                        // activity's destruction.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<User> result) {
                        User user = result.getData();
                        // Preferences are written before the view is called, so whatever the view
                        // opens next can already read the role, company and region of the new
                        // user.
                        UserPreferences preferences = UserPreferences.getInstance();
                        preferences.setUsername(username);
                        preferences.setPassword(password);
                        preferences.setRoleType(user.getRoleType());
                        preferences.setRealName(user.getRealName());
                        preferences.setCompany(user.getCompany());
                        preferences.setAddAccount(user.isAddAccount());
                        preferences.setManualInput(user.isManualInput());
                        preferences.setRegion(user.getRegion());
                        preferences.setProvince(user.getProvince());
                        preferences.setCity(user.getCity());
                        // The view may have been detached while the request ran; the preferences
                        // are still saved in that case.
                        if (getView() != null) {
                            getView().showLoginResult(user, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server texts come translated in the ApiException; anything else is the network.
                        if (getView() != null) {
                            getView().showLoginResult(null, e instanceof ApiException ? e.getMessage()
                                    : activity.getResources().getString(R.string.msg_network_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
