/*
 * Presenter for the sales-report screen, with two requests that follow one pattern. Each builds
 * the basic request map, adds the shop id as outletsId, calls PollingService on an IO thread and
 * delivers on the main thread, bound to the activity until DESTROY. A loading indicator is shown
 * on subscribe and hidden in doFinally, which also runs after an error or disposal. Results go to
 * the attached view, and failures lead to a forced logout or a toast.
 */
package com.pelralia.coldchain.hiron.ui.activity.reportstatistics

import android.text.TextUtils
import android.widget.Toast
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.app.MyApp
import com.pelralia.coldchain.hiron.data.bean.ReportItemBean
import com.pelralia.coldchain.hiron.net.http.HttpResult
import com.pelralia.coldchain.hiron.net.http.MyRequest
import com.pelralia.coldchain.hiron.net.http.base.ApiException
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil
import com.pelralia.coldchain.hiron.net.http.service.PollingService
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReportStatisticPresenter : BasePresenter<ReportStatisticView>() {

    fun loadReportDetail(context: BaseActivity<*, *>, shopId: String?) {
        val map = MyRequest.basicRequest()
        map.put("outletsId", shopId)
        RetrofitUtil.createService(PollingService::class.java)
                .getReportDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent<Any>(ActivityEvent.DESTROY))
                .doOnSubscribe { showLoading2() }
                .doFinally { hideLoading2() }
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        // The response arrives untyped and is cast to a result holding the row
                        // list; its data, which may be null, goes straight to showReportDetail.
                        val result = t as HttpResult<List<ReportItemBean>>
                        handleResult(result)
                    }

                    fun handleResult(result: HttpResult<List<ReportItemBean>>) {
                        // If view is null, the result is dropped.
                        view?.showReportDetail(result.data)
                    }

                    override fun onError(e: Throwable) {
                        // An error whose message equals the password_error string triggers a
                        // forced logout and returns before any toast.
                        if(!TextUtils.isEmpty(e.message) && e.message==context.resources.getString(R.string.password_error)){
                            MyApp.getInstance().forceLogout(context)
                            return
                        }
                        e.printStackTrace()
                        // An ApiException's own message is shown as it is; any other error gets
                        // the generic network-error text.
                        val msg = if (e is ApiException) {
                            e.message
                        } else {
                            context.resources.getString(R.string.msg_network_error)
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }
                })

    }

    fun submitReport(context: BaseActivity<*, *>, id: String, json: String) {
        val map = MyRequest.basicRequest()
        map.put("outletsId", id)
        // The rows are sent as one JSON array string in the salesFeedbacks field, built by the
        // activity's getReportJson.
        map.put("salesFeedbacks", json)
        RetrofitUtil.createService(PollingService::class.java)
                .reportSubmit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindUntilEvent<Any>(ActivityEvent.DESTROY))
                .doOnSubscribe { showLoading2() }
                .doFinally { hideLoading2() }
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Any) {
                        val result = t as HttpResult<Any>
                        handleResult(result)
                    }

                    fun handleResult(result: HttpResult<Any>) {
                        // Only isSuccess and errorMsg are forwarded; the activity closes on
                        // success and shows errorMsg otherwise.
                        view?.onSubmitResult(result.isSuccess, result.errorMsg)
                    }

                    override fun onError(e: Throwable) {
                        // Same handling as in loadReportDetail: a forced logout on the
                        // password_error message, otherwise a toast.
                        if(!TextUtils.isEmpty(e.message) && e.message==context.resources.getString(R.string.password_error)){
                            MyApp.getInstance().forceLogout(context)
                            return
                        }
                        e.printStackTrace()
                        val msg = if (e is ApiException) {
                            e.message
                        } else {
                            context.resources.getString(R.string.msg_network_error)
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }
                })

    }
}
