/*
 * Callback for the opinion screen to receive the outcome of its submit.
 */
package com.pelralia.coldchain.hiron.ui.activity.approval;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ApprovalOpinionView extends BaseView {
    void onSubmitResult(boolean success, String errorMsg);
}
