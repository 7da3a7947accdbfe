/*
 * View contract that receives a list of device locations to display.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceLocation;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface DeviceLocationView extends BaseView {

    void showLocations(List<DeviceLocation> locationList);
}
