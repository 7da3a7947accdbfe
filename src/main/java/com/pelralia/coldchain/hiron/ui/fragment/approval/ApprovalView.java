/*
 * Contract through which the approval presenter delivers a page result, whether it was a refresh,
 * and an error message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.approval;

import com.pelralia.coldchain.hiron.data.bean.Result;
import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ApprovalView extends BaseView {

    void showApprovals(Result<ApprovalBean> data, Boolean isRefresh, String msg);

}
