/*
 * View contract that the device detail presenter calls with the loaded detail, or with null after
 * a failed request.
 */
package com.pelralia.coldchain.hiron.ui.activity.device.view;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface DeviceDetailView extends BaseView {

    void showDeviceDetail(DeviceDetail detail);
}
