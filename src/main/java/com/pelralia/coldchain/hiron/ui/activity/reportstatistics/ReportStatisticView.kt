/*
 * Callbacks the presenter invokes on the main thread: the loaded rows, which may be null, and the
 * submit outcome with its message.
 */
package com.pelralia.coldchain.hiron.ui.activity.reportstatistics

import com.pelralia.coldchain.hiron.data.bean.ReportItemBean
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView

interface ReportStatisticView : BaseView {
    fun showReportDetail(items: List<ReportItemBean>?)
    fun onSubmitResult(success: Boolean, msg: String?)
}
