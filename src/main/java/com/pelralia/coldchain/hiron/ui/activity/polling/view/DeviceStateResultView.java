/*
 * Callbacks through which a presenter returns the device state list or a success flag, each with a
 * message.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DeviceStateResultView extends BaseView {
    void showDeviceStateList(List<DeviceState> states, String message);

    void showResult(boolean success, String message);
}
