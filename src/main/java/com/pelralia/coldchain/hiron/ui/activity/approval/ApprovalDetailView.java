/*
 * Callbacks through which the detail presenter reports a loaded order and the outcome of a
 * submitted decision.
 */
package com.pelralia.coldchain.hiron.ui.activity.approval;

import com.pelralia.coldchain.hiron.data.bean.approval.ApprovalDetialBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ApprovalDetailView extends BaseView {

    void showApprovalDetail(ApprovalDetialBean detial, String err);

    void onSubmitResult(boolean success, String err);
}
