/*
 * Loads one approval order's detail and submits an approve or reject decision, passing each
 * outcome to the attached ApprovalDetailView. Both requests start from MyRequest.basicRequest()
 * plus their own fields. They run on the io scheduler, deliver on the Android main thread and are
 * tied to the calling activity until its DESTROY event. A loading indicator is shown on subscribe
 * and hidden in doFinally. Server replies reach the view as data plus an error message, and
 * failures are mapped to a message, except a password_error message, which forces a logout instead
 * of notifying the view.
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
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalDetialBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ApprovalService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.Map;

public class ApprovalDetailPresenter extends BasePresenter<ApprovalDetailView>{
    /**
     * Requests the detail for orderNum; the view receives either the bean or a message through
     * showApprovalDetail.
     */
    public void loadDetail(final BaseActivity activity, String orderNum) {
        Map<String,Object> params = MyRequest.basicRequest();
        params.put("orderNum", orderNum);
        RetrofitUtil.createService(ApprovalService.class).getApprovalDetial(params)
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
                .subscribe(new Observer<HttpResult<ApprovalDetialBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(HttpResult<ApprovalDetialBean> approvalDetialBeanHttpResult) {
                        handleResult(approvalDetialBeanHttpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleException(activity, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Routes a failed detail request: a message equal to the password_error text logs the user out
     * and returns without calling the view, and anything else is printed and reported with null
     * data. ApiException messages are shown as they are; every other throwable, such as an IO
     * failure, is reported with the generic network error text.
     */
    private void handleException(BaseActivity activity, Throwable e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                MyApp.getInstance().forceLogout(activity);
                return;
            }
        }

        e.printStackTrace();
        // The view may already be detached, so the callback is guarded by this null check.
        if (getView() != null) {
            getView().showApprovalDetail(null, e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
        }
    }

    /**
     * Forwards the server's data and errorMsg together; the activity treats a null or empty
     * errorMsg as success and only then reads the data.
     */
    private void handleResult(HttpResult<ApprovalDetialBean> result) {
        if (getView() != null) {
            getView().showApprovalDetail(result.getData(), result.getErrorMsg());
        }
    }

    /**
     * Sends the decision for order id with approvalStatus (the detail screen passes 1 for approve)
     * and an opinion, then reports success or failure through onSubmitResult.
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
                        handleSubmitResult(approvalDetialBeanHttpResult);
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

    private void handleSubmitResult(HttpResult result) {
        if (getView() != null) {
            getView().onSubmitResult(result.isSuccess(),result.getErrorMsg());
        }
    }

    /**
     * Same mapping as handleException, but reports through onSubmitResult with success set to
     * false.
     */
    private void handleErrorMessage(BaseActivity activity, Throwable e) {
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                MyApp.getInstance().forceLogout(activity);
                return;
            }
        }
        e.printStackTrace();
        if (getView() != null) {
            getView().onSubmitResult(false,e instanceof ApiException ? e.getMessage() : activity.getResources().getString(R.string.msg_network_error));
        }
    }
}
