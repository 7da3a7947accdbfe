/*
 * Callback through which the presenter hands the screen a loaded record, or null with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.aftersale.record.detail

import com.pelralia.coldchain.hiron.data.bean.aftersale.RecordDetialBean
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView

interface AfterSaleRecordDetailView: BaseView {

    fun showDetail(bean: RecordDetialBean?, msg: String)
}
