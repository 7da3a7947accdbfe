/*
 * View contract for an alarm screen, through which a presenter pushes one alarm's details and a
 * list of names.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceAlarmInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AlarmView extends BaseView {
    void showAlarmInfo(DeviceAlarmInfo alarmInfo);

    void showNames(List<String> names);
}
