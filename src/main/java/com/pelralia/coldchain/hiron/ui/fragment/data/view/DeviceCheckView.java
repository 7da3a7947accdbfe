/*
 * View contract a presenter fills with device data, names, per-area items and check items; it has
 * the same three callbacks as DeviceDataView plus showCheckData.
 */
package com.pelralia.coldchain.hiron.ui.fragment.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceDataList;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesAreaDataItem;
import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DeviceCheckView extends BaseView {
    void showDeviceData(DeviceDataList data);

    void showNames(List<String> names);

    void showAreaData(List<DevicesAreaDataItem> data);

    void showCheckData(List<DevicesDataCheckItem> data);
}
