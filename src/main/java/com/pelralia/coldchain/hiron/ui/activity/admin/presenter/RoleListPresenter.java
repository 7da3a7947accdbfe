/*
 * Loads the full admin role list for the AdminRoleView. The request runs on the io scheduler with
 * callbacks on the main thread, is tied to the activity's DESTROY event, and shows a loading
 * indicator on subscribe that is hidden in doFinally. A response goes through the presenter-level
 * handleResult, which passes the list with an empty message. A failure passes a null list with the
 * error text, except for a password_error message, which forces a logout instead.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminRoleView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

public class RoleListPresenter extends BasePresenter<AdminRoleView> {

    public void loadRoles(final BaseActivity context){
        RetrofitUtil.createService(AdminService.class)
                .getRoleList(MyRequest.getAdminRole())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<List<AdminRole>>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<List<AdminRole>>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<List<AdminRole>> data) {
                        // The observer declares no handleResult, so this calls the presenter's
                        // method below.
                        handleResult(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(context);
                            return;
                        }
                        e.printStackTrace();
                        String msg;
                        if (e instanceof ApiException) {
                            msg = e.getMessage();
                        } else {
                            msg = context.getResources().getString(R.string.msg_network_error);
                        }
                        // No toast is shown, so the error text reaches the user only through
                        // showRoles; non-API errors arrive as the generic network error string.
                        if(getView()!=null)
                            getView().showRoles(null,msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty message marks success, and getData() is passed to the view unchanged.
     */
    public void handleResult(HttpResult<List<AdminRole>> data){
        List<AdminRole> list = data.getData();
        if(getView()!=null)
            getView().showRoles(list,"");
    }

}
