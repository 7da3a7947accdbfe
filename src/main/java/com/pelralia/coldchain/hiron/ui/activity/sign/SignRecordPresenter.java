/*
 * Loads pages of sign records and hands them to SignRecordView. loadSignRecords builds a page
 * request, runs it on the io scheduler, delivers the result on the main thread and drops it once
 * the activity is destroyed. The presenter keeps pageIndex, the next page to ask for, across
 * calls, and advances it only when a response carries records. A password error message forces
 * logout instead of updating the view.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.pelralia.cloud.rxlifecycle.event.ActivityEvent;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.sign.SignRecordBean;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.MyRequest;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil;
import com.pelralia.coldchain.hiron.net.http.service.SignService;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;

public class SignRecordPresenter extends BasePresenter<SignRecordView> {
    /**
     * Next page number for load-more. It starts at 1 and is only changed inside handleResult.
     */
    private int pageIndex = 1;
    //刷新或加载更多返回数据时更新pageIndex
    public void loadSignRecords(final BaseActivity activity,final boolean isRefresh){

        // A refresh always asks for page 1, regardless of pageIndex; a load-more asks for
        // pageIndex.
        RetrofitUtil.createService(SignService.class)
                .getSignRecordList(MyRequest.getPageList(
                        isRefresh? 1: pageIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<HttpResult<Result<SignRecordBean>>>
                        bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<HttpResult<Result<SignRecordBean>>>() {

                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(HttpResult<Result<SignRecordBean>> result) {
                                   handleResult(result);

                               }

                               public void handleResult(HttpResult<Result<SignRecordBean>> result) {
                                   Result<SignRecordBean> model;
                                   model = result.getData();
                                   // Example: a refresh returns records, so pageIndex is reset to
                                   // 1 and then increased to 2; the following load-more asks for
                                   // page 2 and, if that has records, moves to 3. A response with
                                   // count 0 or no data leaves pageIndex unchanged, so the next
                                   // load-more repeats the same page number.
                                   if(model !=null && model.getCount() != 0){ //有数据
                                       if(isRefresh){ //刷新
                                           pageIndex = 1;
                                       }
                                       pageIndex++;
                                   }
                                   // The view can be detached by the time the response arrives, so
                                   // it is checked before each call.
                                   if (getView() != null) {
                                       getView().showRecords(model != null ? model.getList() : null, isRefresh, "");
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   // The error message is compared with the localized
                                   // password_error string. A match logs the user out and leaves
                                   // the view untouched.
                                   if (!TextUtils.isEmpty(e.getMessage())
                                           && e.getMessage().equals(activity.getResources().getString(R.string.password_error))) {
                                       //密码错误
                                       MyApp.getInstance().forceLogout(activity);
                                       return;
                                   }

                                   e.printStackTrace();
                                   if (getView() != null) {
                                       // An ApiException shows its own message, and any other
                                       // failure shows the generic network error. Null records
                                       // with isRefresh true make the activity show its empty
                                       // view.
                                       getView().showRecords(null, isRefresh,e instanceof ApiException
                                               ? e.getMessage() : activity.getResources()
                                               .getString(R.string.msg_network_error));
                                   }


                               }

                               @Override
                               public void onComplete() {

                               }


                           }
                );


    }
}
