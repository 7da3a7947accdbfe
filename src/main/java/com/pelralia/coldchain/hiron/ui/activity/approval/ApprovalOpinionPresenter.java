/*
 * Submits an approval decision for the opinion screen and reports the outcome through
 * ApprovalOpinionView.onSubmitResult. The request carries basicRequest() fields plus id,
 * approvalStatus and approvalOpinion. It runs on the io scheduler, delivers on the main thread and
 * is tied to the activity until DESTROY. The loading indicator is shown on subscribe and hidden in
 * doFinally, so it clears on success, error or disposal.
 */
package com.pelralia.coldchain.hiron.ui.activity.approval;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ApprovalService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.Map;

public class ApprovalOpinionPresenter extends BasePresenter<ApprovalOpinionView>{
    /**
     * opinion may be empty when approvalStatus is 1; the activity calls this with an empty opinion
     * only in that case.
     */
    public void submitApproval(final BaseActivity activity, String id, int approvalStatus, String opinion) {
        Map<String,Object> params = MyRequest.basicRequest();
        params.put("id", id);
        params.put("approvalStatus", approvalStatus);
        params.put("approvalOpinion", opinion);
        RetrofitUtil.createService(ApprovalService.class).getApprovalProcess(params)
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
                    public void onNext(HttpResult approvalDetialBeanHttpResult) {
                        handleResult(approvalDetialBeanHttpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleErrorMessage(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The server's success flag and errorMsg go to the view unchanged; the view toasts errorMsg
     * only when success is false.
     */
    private void handleResult(HttpResult result) {
        if (getView() != null) {
            getView().onSubmitResult(result.isSuccess(),result.getErrorMsg());
        }
    }

    /**
     * A message equal to the password_error text forces a logout and returns without telling the
     * view. Otherwise the throwable is printed and the view gets false with the ApiException
     * message or, for any other throwable, the generic network error text.
     */
    private void handleErrorMessage(BaseActivity activity, Throwable e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                MyApp.getInstance().forceLogout(activity);
                return;
            }
        }
        e.printStackTrace();
        // getView() can be null once the view has detached, and the callback is skipped then.
        if (getView() != null) {
            getView().onSubmitResult(false,e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
        }
    }
}
