package com.pelralia.coldchain.hiron.ui.activity.data.view;

import com.pelralia.coldchain.hiron.data.bean.devicedata.DeviceInspection;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

/**
 * View of the inspection progress list of one group.
 */
public interface DeviceInspectionView extends BaseView {

    /**
     * unit is empty on success and holds the error text when loading failed (the list is then
     * null).
     */
    void showInspections(List<DeviceInspection> items, String unit);
}
