/*
 * Backs the admin list screen. loadAdmins fetches pages of admins filtered by name, while
 * deleteAdmin2 and resetPassword send single-admin actions and report the outcome through the
 * AdminListView. Requests run on the io scheduler, deliver on the main thread and are tied to the
 * activity's DESTROY event. The only shared state is pageIndex: loadAdmins reads it to choose the
 * page and advances it after each non-empty response, so a load-more depends on the earlier loads
 * that succeeded. Errors matching the password_error string force a logout; others become a view
 * message, a dialog or a toast, depending on the method.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminListView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

public class AdminManagePresenter extends BasePresenter<AdminListView> {

    // page to request next; a refresh starts again from page 1
    private int pageIndex = 1;

    /**
     * A refresh always asks for page 1; otherwise the current pageIndex is sent. pageIndex changes
     * only in handleResult, never on error, so a failed load-more asks for the same page again
     * next time. This request shows no loading indicator.
     */
    public void loadAdmins(BaseActivity context, String name, final boolean refresh){
        RetrofitUtil.createService(AdminService.class)
                .getAdminList(MyRequest.getAdminList(name,refresh?1:pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<Result<Admin>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<Admin>>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<Result<Admin>> data) {
                        handleResult(data);
                    }

                    public void handleResult(HttpResult<Result<Admin>> data){
                        Result<Admin> result = data.getData();
                        // Worked example: a non-empty refresh sets pageIndex to 1 and then
                        // increments it to 2, so the next load-more asks for page 2; a load-more
                        // sent at pageIndex 3 moves it to 4. A null result or a count of 0 leaves
                        // pageIndex unchanged, so load-more calls past the end keep requesting the
                        // same page.
                        if(result!=null&&result.getCount()!=0){
                            if (refresh) {
                                pageIndex = 1;
                            }
                            pageIndex ++;
                        }
                        // result.getList() is read only when result is non-null; the empty message
                        // marks the call as not failed.
                        if(getView()!=null)
                            getView().showAdmins(result != null ? result.getList() : null,refresh,"");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to the password_error string forces a logout and returns
                        // before the view is told anything.
                        if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(context);
                            return;
                        }
                        e.printStackTrace();
                        if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(context);
                            return;
                        }
                        String msg;
                        // The error reaches the view as msg with a null list and the same refresh
                        // flag. No toast is shown, so the text appears only if showAdmins displays
                        // it.
                        if (e instanceof ApiException) {
                            msg = e.getMessage();
                        } else {
                            msg = context.getResources().getString(R.string.msg_network_error);
                        }
                        if(getView()!=null)
                            getView().showAdmins(null,refresh,msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes one admin. The flag passed to showLoading carries the outcome: true after a
     * response, false after a non-logout error.
     */
    public void deleteAdmin2(final BaseActivity context, Admin admin){
        RetrofitUtil.createService(AdminService.class)
                .deleteAdmin(MyRequest.deleteAdmin(admin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult data) {
                        handleResult(data);
                    }

                    public void handleResult(HttpResult data){
                        if(getView()!=null)
                            getView().showLoading(true);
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
                        // Failures here are shown in a ConfirmDialog rather than a toast.
                        ConfirmDialog.showMessage(context,msg);
                        if(getView()!=null)
                            getView().showLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets the admin's password by id. admin must be non-null, because getId() is called while
     * the request is built. The outcome is passed as setRefreshing(true) after a response and
     * setRefreshing(false) after an error.
     */
    public void resetPassword(final BaseActivity context, final Admin admin){
        RetrofitUtil.createService(AdminService.class)
                .resetPwd(MyRequest.basicRequestById(admin.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult data) {
                        handleResult(data);
                    }

                    public void handleResult(HttpResult data){
                        if(getView()!=null)
                            getView().setRefreshing(true);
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
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                        if(getView()!=null)
                            getView().setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
