/*
 * Drives the admin edit screen. Each public method builds a request with MyRequest and sends it
 * through an AdminService created by RetrofitUtil on the io scheduler. The outcome reaches the
 * attached AdminEditView on the main thread. Every chain is tied to the activity's DESTROY event,
 * and all but loadRoles show a loading indicator on subscribe and hide it in doFinally. Failures
 * mostly share one pattern: a message equal to the password_error string forces a logout and
 * stops, otherwise an ApiException message or a generic network error is toasted and the view gets
 * a failed or null result. Every view call is guarded by a getView() null check.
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
import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminEditView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.List;

/**
 * Holds no state of its own: each call starts an independent request, so overlapping calls may
 * deliver their results to the view in any order.
 */
public class AdminEditPresenter extends BasePresenter<AdminEditView> {

    /**
     * Sends the edited admin and reports the outcome through showResult. A null context fails at
     * once with an empty message and sends no request, because the chain needs the context for
     * lifecycle binding, resource strings and the toast.
     */
    public void saveAdmin(final BaseActivity context, EditAdmin admin){
        if (context == null) {
            if(getView()!=null){
                getView().showResult(false,"");
            }
            return;
        }
        // subscribeOn moves the network call off the main thread and observeOn brings every
        // callback back to it, which the Toast and view calls need; the compose step binds the
        // stream to the activity's DESTROY event.
        RetrofitUtil.createService(AdminService.class)
                .editAdmin(MyRequest.editAdmin(admin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult>bindUntilEvent(ActivityEvent.DESTROY))

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when subscribe is called, before any response arrives, and is
                        // paired with hideLoading2 in doFinally.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after onComplete, after onError or on disposal, so the
                        // indicator is hidden on every exit, including the early logout return in
                        // onError.
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult data) {
                        // This observer declares no handleResult, so the call resolves to the
                        // presenter's method, which reports success without reading the response
                        // body.
                        handleResult(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Checked before anything else: a message equal to the password_error
                        // resource string logs the user out via MyApp and returns, so no toast is
                        // shown and the view gets no result.
                        if(!TextUtils.isEmpty(e.getMessage())
                                &&e.getMessage().equals(context.getResources().getString(R.string.password_error))){
                            MyApp.getInstance().forceLogout(context);
                            return;
                        }
                        e.printStackTrace();
                        String msg;
                        // Only ApiException messages are shown to the user as they are; any other
                        // throwable, such as an I/O failure, is replaced by the msg_network_error
                        // string.
                        if (e instanceof ApiException) {
                            msg = e.getMessage();
                        } else {
                            msg = context.getResources().getString(R.string.msg_network_error);
                        }
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                        // The view receives the raw exception message rather than msg, so for a
                        // non-ApiException it can differ from the toast text or be null.
                        if(getView()!=null)
                            getView().showResult(false,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shared success path for saveAdmin and addAdmin2: a response reaching onNext counts as
     * success and the payload is ignored. Observers in this class that declare their own
     * handleResult shadow this one.
     */
    public void handleResult(HttpResult data){
        if(getView()!=null){
            getView().showResult(true,"");
        }
    }


    /**
     * Same flow as saveAdmin, but it sends MyRequest.addAdmin to the addAdmin endpoint; success
     * and failure reach the view through the same showResult calls.
     */
    public void addAdmin2(final BaseActivity context, EditAdmin admin){
        if (context == null) {
            if(getView()!=null){
                getView().showResult(false,"");
            }
            return;
        }
        RetrofitUtil.createService(AdminService.class)
                .addAdmin(MyRequest.addAdmin(admin))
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
                            getView().showResult(false,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one admin by id for showEditAdmin. Null is passed both for a null context and on
     * failure, so the view has to treat null as "no admin loaded".
     */
    public void loadAdminInfo(final BaseActivity context, String id){
        if (context == null) {
            if(getView()!=null){
                getView().showEditAdmin(null);
            }
            return;
        }
        // The type argument given to bindUntilEvent must match the service's response type, here
        // HttpResult<EditAdmin>, for compose to type-check.
        RetrofitUtil.createService(AdminService.class)
                .getAdminInfo(MyRequest.basicRequestById(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<EditAdmin>>bindUntilEvent(ActivityEvent.DESTROY))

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
                .subscribe(new Observer<HttpResult<EditAdmin>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<EditAdmin> data) {
                        // Resolves to the handleResult declared in this anonymous observer, which
                        // takes the typed response, not to the presenter's untyped method.
                        handleResult(data);
                    }

                    public void handleResult(HttpResult<EditAdmin> data){
                        // getData() is passed to the view without a null check.
                        EditAdmin admin = data.getData();
                        if(getView()!=null){
                            getView().showEditAdmin(admin);
                        }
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
                            getView().showEditAdmin(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the full area list for showAreas; null stands for failure, whether from a null context
     * or an error.
     */
    public void loadAreas(final BaseActivity context){
        if (context == null) {
            if(getView()!=null){
                getView().showAreas(null);
            }
            return;
        }
        RetrofitUtil.createService(AdminService.class)
                .getAreaAll(MyRequest.getAreaList(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<List<Area>>>bindUntilEvent(ActivityEvent.DESTROY))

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
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<List<Area>> data) {
                        handleResult(data);
                    }

                    public void handleResult(HttpResult<List<Area>> data){
                        // The list goes to the view without a null check, so a response with no
                        // data looks the same to showAreas as a failure.
                        List<Area> list = data.getData();
                        if(getView() != null){
                            getView().showAreas(list);
                        }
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
                            getView().showAreas(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the role list for showRoles. Unlike the other requests here, it has no doOnSubscribe
     * or doFinally, so the loading indicator is never shown or hidden for it, and the context is
     * used with no null-context early return.
     */
    public void loadRoles(final BaseActivity context){
        RetrofitUtil.createService(AdminService.class)
                .getRoleList(MyRequest.getAdminRole())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<List<AdminRole>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<List<AdminRole>>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<List<AdminRole>> data) {
                        handleResult(data);
                    }

                    public void handleResult(HttpResult<List<AdminRole>> data){
                        List<AdminRole> list = data.getData();
                        if(getView()!=null)
                            getView().showRoles(list);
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
                        // On any non-logout error the view gets null in place of the role list.
                        if(getView()!=null)
                            getView().showRoles(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches a User through getPermission and reports it as showUserResult(true, user), or as
     * showUserResult(false, null) on failure.
     */
    public void loadPermission(final BaseActivity context){
        RetrofitUtil.createService(AdminService.class)
                .getPermission(MyRequest.basicRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<User>>bindUntilEvent(ActivityEvent.DESTROY))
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
                .subscribe(new Observer<HttpResult<User>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<User> data) {
                        handleResult(data);
                    }

                    public void handleResult(HttpResult<User> data){
                        // The true flag marks success even if getData() returns null.
                        User user = data.getData();
                        if(getView()!=null)
                            getView().showUserResult(true,user);
                    }

                    // This handler has no password_error check, so every error, including one
                    // whose message matches that string, takes the toast path and reports a
                    // failure to the view.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        String msg;
                        if (e instanceof ApiException) {
                            msg = e.getMessage();
                        } else {
                            msg = context.getResources().getString(R.string.msg_network_error);
                        }
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                        if(getView()!=null)
                            getView().showUserResult(false,null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
