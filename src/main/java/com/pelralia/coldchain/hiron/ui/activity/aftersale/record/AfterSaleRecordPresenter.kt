/*
 * Presenter for the record screen; it adds nothing to BasePresenter.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record

import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter

class AfterSaleRecordPresenter : BasePresenter<AfterSaleRecordView>() {
}
