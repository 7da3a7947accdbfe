/*
 * Callback the evaluate presenter uses to hand the submit outcome back to the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.evaluate

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView

interface AfterSaleEvaluateView : BaseView {
    fun onSubmitResult( success : Boolean , msg : String? )
}
