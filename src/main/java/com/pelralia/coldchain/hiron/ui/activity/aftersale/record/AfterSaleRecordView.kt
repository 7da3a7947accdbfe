/*
 * View contract for the record screen; it declares nothing beyond BaseView.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView

interface AfterSaleRecordView : BaseView {
}
