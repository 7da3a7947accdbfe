/*
 * View contract for showing alarm records, flagged as a refresh or an appended page, plus a
 * message.
 */
package com.pelralia.coldchain.hiron.ui.fragment.alarm.view;

import com.pelralia.coldchain.hiron.data.bean.AlarmInfo;

import java.util.List;

public interface AlarmListView extends com.pelralia.coldchain.hiron.ui.base.mvp.BaseView {
    void showAlarmInfos (List<AlarmInfo> alarmInfos, boolean isRefresh, String msg);
}
