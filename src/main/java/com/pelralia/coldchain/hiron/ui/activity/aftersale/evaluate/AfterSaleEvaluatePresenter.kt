/*
 * Sends one after-sale evaluation to the server and reports the outcome to the attached view.
 * submitComment builds the request body, runs the call on the IO scheduler and delivers results on
 * the main thread. The subscription is bound to the activity until it is destroyed. A response is
 * turned into onSubmitResult with its success flag and error message. An error either forces a
 * logout or reports a failure message.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.evaluate

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.text.TextUtils
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.app.MyApp
import com.pelralia.coldchain.hiron.net.http.HttpResult
import com.pelralia.coldchain.hiron.net.http.MyRequest
import com.pelralia.coldchain.hiron.net.http.base.ApiException
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil
import com.pelralia.coldchain.hiron.net.http.service.AfterSaleService
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter

class AfterSaleEvaluatePresenter : BasePresenter<AfterSaleEvaluateView>() {

    /**
     * bx_code is the record id from the screen, appraise is the satisfaction text and appraise_msg
     * is the remark.
     */
    fun submitComment(
        context: BaseActivity<*, *>,
        bx_code: String, appraise: String,
        appraise_msg: String
    ) {
        RetrofitUtil.createService(AfterSaleService::class.java)
            .afterSaleComment(MyRequest.afterSaleCommentAdd(bx_code, appraise, appraise_msg))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Any) {
                   // The cast assumes every emitted item is an HttpResult; any other type throws
                   // ClassCastException here.
                   handleResult(t as HttpResult<*>)
                }

                private fun  handleResult(httpResult: HttpResult<*>){
                    // When no view is attached, the result is dropped.
                    if (view != null) {
                        view!!.onSubmitResult(httpResult.isSuccess(), httpResult.errorMsg)
                    }
                }

                override fun onError(e: Throwable) {
                    // An error whose message equals the password_error string forces a logout and
                    // skips the failure callback entirely.
                    if (!TextUtils.isEmpty(e.message) && e.message == context.resources.getString(R.string.password_error)) {
                        MyApp.getInstance().forceLogout(context as Activity)
                        return
                    }
                    e.printStackTrace()
                    if (view != null) {
                        // An ApiException shows its own message; any other error shows the generic
                        // network error string.
                        view!!.onSubmitResult(
                            false,
                            if (e is ApiException) e.message!! else context.resources.getString(R.string.msg_network_error)
                        )
                    }
                }

                override fun onComplete() {

                }
            });
    }
}
