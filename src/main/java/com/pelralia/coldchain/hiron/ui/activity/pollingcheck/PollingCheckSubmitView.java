/*
 * Receives the submit outcome: a success flag, with a message only on failure.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * 功能描述：提交巡检结果View
 */

public interface PollingCheckSubmitView extends BaseView {
    void submitResult(boolean success, String errorMsg);
}
