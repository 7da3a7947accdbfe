/*
 * Callback through which the presenter delivers a page of records, a replace-or-append flag, and
 * an error message that is empty on success.
 */
package com.pelralia.coldchain.hiron.ui.fragment.aftersale

import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordBean
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView

interface AfterSaleRecordView : BaseView {
    fun showRecords(recordList: List<RecordBean>?, refresh: Boolean, msg: String)
}
