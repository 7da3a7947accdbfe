package com.pelralia.coldchain.hiron.ui.activity.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DevicesDataCheckItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * View of the patrol check figures of one group.
 */
public interface DeviceCheckDataView extends BaseView {

    /**
     * desc is empty on success and holds the error text when loading failed (the list is then
     * null).
     */
    void showDeviceCheckData(List<DevicesDataCheckItem> items, String desc);
}
