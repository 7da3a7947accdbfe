/*
 * Contract through which the alarm message presenter delivers the summary list, or a null list
 * with an error text.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm_msg;

import com.pelralia.coldchain.hiron.data.bean.alarm.AlarmTypeMsgSummaryBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AlarmMsgView extends BaseView {
    /**
     * 显示告警消息的汇总信息
     */
    void showSummary(List<AlarmTypeMsgSummaryBean> msgSummaryBeans, String errorMsg);
}
