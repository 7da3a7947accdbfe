/*
 * Receives a page of freezer devices, a refresh flag and a message from DeviceListPresenter.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.device.FreezerDevice;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DeviceListView extends BaseView {

    /**
     * On failure DeviceListPresenter passes a null list and a message; on success the message is
     * empty.
     */
    void showDeviceList(List<FreezerDevice> deviceList, boolean refresh, String msg);
}
