/*
 * Fetches one page of after-sale records per call and hands it to the view. `loadRecords` maps the
 * fragment's type to two request flags and picks page 1 on refresh, or the stored `pageIndex`
 * otherwise. It runs the request on the io scheduler, delivers on the main thread, and ends the
 * stream at the fragment's DESTROY event. `pageIndex` is the presenter's only state and moves only
 * after a successful response with a nonzero count.
 */
package com.pelralia.coldchain.hiron.ui.fragment.aftersale

import android.text.TextUtils
import com.pelralia.cloud.rxlifecycle.event.LifecycleEvent
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.app.MyApp
import com.pelralia.coldchain.hiron.data.bean.Result
import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordBean
import com.pelralia.coldchain.hiron.net.http.HttpResult
import com.pelralia.coldchain.hiron.net.http.MyRequest
import com.pelralia.coldchain.hiron.net.http.base.ApiException
import com.pelralia.coldchain.hiron.net.http.base.RetrofitUtil
import com.pelralia.coldchain.hiron.net.http.service.AfterSaleService
import com.pelralia.coldchain.hiron.ui.base.BaseFragment
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AfterSaleRecordPresenter : BasePresenter<AfterSaleRecordView>() {
    private var pageIndex = 1

    fun loadRecords(fragment: BaseFragment<*, *>, refresh: Boolean, type: Int) {
        // Type 0 gives isRepair 0 and isWx 0, type 1 gives 1 and 0, type 2 gives 1 and 1, and any
        // other value gives 1 and 0.
        val isRepair = if (type == 0) 0 else 1
        val isWx = if (type == 2) 1 else 0

        val page = if (refresh) 1 else pageIndex

        RetrofitUtil.createService(AfterSaleService::class.java)
            .getAfterSaleList(MyRequest.getAfterSaleList(page, isRepair, isWx))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(fragment.bindUntilEvent(LifecycleEvent.DESTROY))
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(result: Any) {
                    @Suppress("UNCHECKED_CAST")
                    handleResult(result as HttpResult<Result<RecordBean>>, refresh)
                }

                private fun handleResult(httpResult: HttpResult<Result<RecordBean>>, refresh: Boolean) {
                    val result = httpResult.data
                    // Example: a refresh returning count 5 resets `pageIndex` to 1 and then bumps
                    // it to 2, so the next load-more asks for page 2. A count of 0 leaves it as
                    // is, so the same page is requested again.
                    if (result != null && result.count != 0) {
                        if (refresh) {
                            pageIndex = 1
                        }
                        pageIndex++
                    }
                    if (view != null) {
                        // The empty message tells the fragment to keep its default empty hint.
                        view!!.showRecords(result?.list, refresh, "")
                    }
                }

                override fun onError(e: Throwable) {
                    // An error whose text equals the localized password-error string forces a
                    // logout, and the view is not updated.
                    if (!TextUtils.isEmpty(e.message) && e.message == fragment.resources.getString(R.string.password_error)) {
                        MyApp.getInstance().forceLogout(fragment.activity)
                        return
                    }
                    e.printStackTrace()
                    if (view != null) {
                        view!!.showRecords(null, refresh,
                            if (e is ApiException) e.message!!
                            else fragment.resources.getString(R.string.msg_network_error)
                        )
                    }
                }

                override fun onComplete() {}

            })
    }
}
