package com.pelralia.coldchain.hiron.ui.activity.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspectionYeWuYuan;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * View of the inspected devices of one group.
 */
public interface DeviceDataView extends BaseView {

    /**
     * desc is empty on success and holds the error text when loading failed (the list is then
     * null).
     */
    void showDeviceData(List<DeviceInspectionYeWuYuan> items, String desc);
}
