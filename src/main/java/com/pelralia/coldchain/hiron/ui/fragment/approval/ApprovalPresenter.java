/*
 * Loads one page of approvals for a status through the approval service, off the main thread, and
 * delivers it to the attached view on the main thread. It keeps the next page number between
 * calls, resets it to 1 on refresh, and shows a loading indicator for the duration of each
 * request. Failures reach the view as a null result with a message, except the password error,
 * which forces a logout.
 */
package com.pelralia.coldchain.hiron.ui.fragment.approval;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.ApprovalService;
import com.pelralia.coldchain.hiron.ui.base.BaseFragment;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ApprovalPresenter extends BasePresenter<ApprovalView> {

    /**
     * Next page to request; every load from this presenter shares it, so each fragment needs its
     * own presenter to page independently.
     */
    private int pageIndex = 1;

    /**
     * Starts from the shared paging parameters for the page and adds approvalStatus, so status 0
     * and status 1 query different lists.
     */
    public static Map<String, Object> buildPageParams(int pageIndex, int status){
        Map<String, Object> paramMap = MyRequest.getPageList(pageIndex);
        paramMap.put("approvalStatus", status);
        return paramMap;
    }

    public void loadApprovals(final BaseFragment fragment, final boolean isRefresh, int state){
        if(isRefresh){
            pageIndex = 1;
        }
        RetrofitUtil.createService(ApprovalService.class)
                .getApprovalList(buildPageParams(pageIndex, state))
                .subscribeOn( Schedulers.io() )
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // showLoading2 runs when the request is subscribed and hideLoading2 runs
                        // in doFinally, which fires on success, error or disposal.
                        showLoading2();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading2();
                    }
                })
                .subscribe(new Observer<HttpResult<Result<ApprovalBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Result<ApprovalBean>> httpResult) {
                handleResult(httpResult);
            }


            public void handleResult(HttpResult<Result<ApprovalBean>> httpResult){

                // A refresh's answer is page 1, so the next page is 2 however many refreshes were
                // out at once (the list also reloads on the home's alarm event).
                if (httpResult.getData() != null && httpResult.getData().getCount() != 0) {
                    // The page advances only when the result reports a non-zero count: a refresh
                    // sets 2, and a load-more after page 2 sets 3; an empty result leaves the
                    // index, so the same page is asked for again.
                    pageIndex = isRefresh ? 2 : pageIndex + 1;
                }
                if(getView() != null){
                    getView().showApprovals(httpResult.getData(), isRefresh, "");
                }
            }

            @Override
            public void onError(Throwable t) {

                // A failure whose message matches the password error string forces a logout and
                // returns without telling the view.
                if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().equals(fragment.getResources().getString(R.string.password_error))) {
                    MyApp.getInstance().forceLogout(fragment.getActivity());
                    return;
                }
                t.printStackTrace();
                if(getView() != null) {
                    // isRefresh is passed as false on error; the list fragment checks the message
                    // before it uses the null data.
                    getView().showApprovals(null, false,
                            t instanceof ApiException ? t.getMessage() : fragment.getResources().getString(R.string.msg_network_error));
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
