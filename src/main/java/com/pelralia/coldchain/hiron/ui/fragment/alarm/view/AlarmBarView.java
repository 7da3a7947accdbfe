package com.pelralia.coldchain.hiron.ui.fragment.alarm.view;

import com.pelralia.coldchain.hiron.data.bean.AlarmBarItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * View contract for the alarm bar screen; the presenter pushes names and bar items separately.
 */
public interface AlarmBarView extends BaseView {

    void showAlarmNames(List<String> alarmNames);

    /** type is the range (1 day, 2 week, 3 month) the items were requested for. */
    void showAlarmBarItems(List<AlarmBarItem> alarmBarItems, int type);

}
