package com.pelralia.coldchain.hiron.ui.fragment.alarm.view;

import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * View contract for the alarm bar screen; the presenter pushes names and bar items separately.
 */
public interface AlarmBarView extends BaseView {

    void showAlarmNames(List<String> alarmNames);

    void showAlarmBarItems(List<AlarmBarItem> alarmBarItems);

}
