/*
 * Callback through which SignRecordPresenter delivers a page of sign records, whether that page
 * replaces or extends the list, and a hint for the empty view.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import com.pelralia.coldchain.hiron.data.bean.sign.SignRecordBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface SignRecordView extends BaseView {
    void showRecords(List<SignRecordBean> records,boolean isRefresh, String msg);

}
