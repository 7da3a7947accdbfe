/*
 * Asks the server whether a value is unique for a given property and type, and reports the answer
 * through AdminStatusView.showProgress. The request runs on the io scheduler, delivers on the main
 * thread, is tied to the activity's DESTROY event, and keeps the loading indicator up until
 * doFinally. showProgress receives true only when the response data is Boolean.TRUE. A null
 * context, a false or null answer, and any error all end in showProgress(false), so only the toast
 * on error tells a failed check apart from a value that is not unique.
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
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.AdminService;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminStatusView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class UniqueCheckPresenter extends BasePresenter<AdminStatusView> {

    /**
     * property, type and content go unchanged into MyRequest.checkUnique. A null context reports
     * false at once and sends no request, because the chain needs the context for lifecycle
     * binding and resource strings.
     */
    public void checkUnique2(final BaseActivity context, String property, int type, String content){
        if (context == null) {
            if(getView()!=null){
                getView().showProgress(false);
            }
            return;
        }
        RetrofitUtil.createService(AdminService.class)
                .checkUnique(MyRequest.checkUnique(property,type,content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.<HttpResult<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))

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
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final HttpResult<Boolean> data) {
                        // Calls the presenter's handleResult below, which turns the Boolean
                        // payload into the flag for showProgress.
                        handleResult(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A message equal to the password_error string forces a logout and
                        // returns, leaving showProgress uncalled for this check.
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
                        // The toast is the only sign that the check failed rather than returning
                        // false; non-API errors show the generic network error string.
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                        if(getView()!=null)
                            getView().showProgress(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * getData() is read into a primitive boolean, and a response with null data is reported as
     * false.
     */
    public void handleResult(HttpResult<Boolean> data){
        boolean success = Boolean.TRUE.equals(data.getData());
        if(getView()!=null){
            getView().showProgress(success);
        }
    }

}
