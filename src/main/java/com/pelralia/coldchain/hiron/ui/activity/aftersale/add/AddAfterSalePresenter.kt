/*
 * Sends the two network requests behind the add-after-sale screen and reports each result to the
 * attached view. Each call builds a Retrofit service, runs the request on the IO scheduler and
 * delivers on the main thread. The subscription is bound to the activity until DESTROY. An error
 * whose message equals the password-error string forces a logout and shows nothing. Any other
 * error reaches the view with the ApiException message or a generic network-error text, and every
 * delivery first checks that a view is still attached.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.add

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
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddAfterSalePresenter : BasePresenter<AddAfterSaleView>() {
    /**
     * zcCode is the search text, which the activity requires to be at least five characters. On
     * success the server's data list, which may be null, is passed on with an empty message.
     */
    fun loadAssetList(context: BaseActivity<*, *>, zcCode: String) {
        RetrofitUtil.createService(AfterSaleService::class.java).getAssetsList(
            MyRequest.afterSaleAssetsList(zcCode)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindUntilEvent<Any>(ActivityEvent.DESTROY) as ObservableTransformer<Any, Any>)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    // The response arrives untyped and is cast to the expected result shape.
                    handleAssetsResult(t as HttpResult<List<String>>)
                }

                override fun onError(e: Throwable) {
                    // Matching is done against the localized resource string, so the server's
                    // error text must equal it exactly.
                    if (!TextUtils.isEmpty(e.message) && e.message == context.resources.getString(R.string.password_error)) {
                        MyApp.getInstance().forceLogout(context as Activity)
                        return

                    }
                    e.printStackTrace()
                    if (view != null) {
                        // A null list makes the activity show an empty, hidden list.
                        view!!.showAssetList(
                            null,
                            if (e is ApiException) e.message!!
                            else context.getResources().getString(R.string.msg_network_error)
                        )
                    }
                }


                override fun onComplete() {
                }

                private fun handleAssetsResult(httpResult: HttpResult<List<String>>) {
                    if (view != null) {
                        view!!.showAssetList(httpResult.data, "")
                    }
                }
            })
    }


    /**
     * id is the asset code and content is the remark. The view receives the server's success flag
     * and error message, and the screen closes only when the flag is true.
     */
    fun submitAfterSale(context: BaseActivity<*, *>, id: String, content: String) {
        RetrofitUtil.createService(AfterSaleService::class.java).afterSaleAdd(
            MyRequest.afterSaleAdd(
                id,
                content
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindUntilEvent<Any>(ActivityEvent.DESTROY) as ObservableTransformer<Any, Any>)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: Any) {
                    handleSubmitResult(it as HttpResult<*>)
                }

                override fun onError(e: Throwable) {
                    if (!TextUtils.isEmpty(e.message) && e.message == context.resources.getString(R.string.password_error)) {
                        MyApp.getInstance().forceLogout(context as Activity)
                        return

                    }
                    e.printStackTrace()
                    if (view != null) {
                        view!!.showSubmitResult(
                            false,
                            if (e is ApiException) e.message!!
                            else context.getResources().getString(R.string.msg_network_error)
                        )
                    }
                }

                override fun onComplete() {

                }


                private fun handleSubmitResult(httpResult: HttpResult<*>) {
                    if (view != null) {
                        view!!.showSubmitResult(httpResult.isSuccess, httpResult.errorMsg)
                    }
                }


            })
    }
}
