/*
 * Callbacks the presenter uses to deliver asset search results and the submit outcome to the
 * screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.add

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView

interface AddAfterSaleView : BaseView {
    fun showSubmitResult(success: Boolean, msg: String?)
    fun showAssetList(dataList: List<String>?, msg: String)
}
