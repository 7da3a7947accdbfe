/*
 * Receives the presenter's results on the main thread: a page of check records with its refresh
 * flag, or one summary, each with an error message.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import com.pelralia.coldchain.hiron.data.bean.check.CheckListBean;
import com.pelralia.coldchain.hiron.data.bean.check.CheckSummerBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingCheckView extends BaseView {

    void showCheckList(List<CheckListBean> list, boolean refresh, String errorMsg);

    void showSummary(CheckSummerBean bean, String errorMsg);
}
