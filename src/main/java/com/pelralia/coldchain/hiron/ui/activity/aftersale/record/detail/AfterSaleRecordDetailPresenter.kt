/*
 * Loads one after-sale record for the detail screen and hands the outcome to its view.
 * requestDetail builds the request with MyRequest and runs the call on the io scheduler. It
 * delivers results on the main thread and is bound to the activity's DESTROY event, so no
 * callbacks arrive after the screen is destroyed. On success showDetail receives the data, and on
 * failure it receives null with a message. The one exception is the password error, which forces a
 * logout instead.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record.detail

import android.app.Activity
import android.text.TextUtils
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.app.MyApp
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordDetialBean
import com.pelralia.coldchain.hiron.net.http.HttpResult
import com.pelralia.coldchain.hiron.net.http.MyRequest
import com.pelralia.coldchain.hiron.net.http.base.ApiException
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil
import com.pelralia.coldchain.hiron.net.http.service.AfterSaleService
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AfterSaleRecordDetailPresenter : BasePresenter<AfterSaleRecordDetailView>() {

    fun requestDetail(context: BaseActivity<*, *>, id: String) {
        RetrofitUtil.createService(AfterSaleService::class.java)
                .getAfterSaleDetail(MyRequest.getAfterSaleDetail(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : Observer<HttpResult<RecordDetialBean>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(httpResult: HttpResult<RecordDetialBean>) {
                        val brands = httpResult.data

                        // The view may be detached by the time the response arrives, so it is
                        // checked before use; the data goes through as is, with an empty message.
                        if (view != null) {
                            view!!.showDetail(brands, "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (!TextUtils.isEmpty(e.message)){
                            // An error whose message equals the password_error string logs the
                            // user out and returns before the view is told anything.
                            if (e.message == context.resources.getString(R.string.password_error)){
                                MyApp.getInstance().forceLogout(context as Activity)
                                return
                            }
                        }
                        e.printStackTrace()
                        if (view != null) {
                            // Only an ApiException's own message reaches the user; any other
                            // failure shows the generic network error text.
                            val msg = if (e is ApiException) e.message!! else context.resources.getString(R.string.msg_network_error)
                            view!!.showDetail(null, msg)
                        }


                    }

                    override fun onComplete() {}
                })
    }

}
