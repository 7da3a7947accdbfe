/*
 * View contract through which a presenter supplies one DeviceDataList, a list of names and a list
 * of per-area items.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * 设备信息
 */

public interface DeviceDataView extends BaseView {

    void showDeviceData(DeviceDataList data);

    void showNames(List<String> names);

    void showAreaData(List<DevicesAreaDataItem> data);
}
