/*
 * Callback through which SignDevicesPresenter hands a loaded page of devices, or a failure, to the
 * screen.
 */
package com.pelralia.coldchain.hiron.ui.fragment.sign.detailed;

import com.pelralia.coldchain.hiron.data.bean.sign.SignDevicesBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface SignDevicesView extends BaseView {
    /**
     * A null or empty list means nothing was loaded; errmsg is empty on success and holds a
     * message to display on failure.
     */
    void showDevices(List<SignDevicesBean> list, boolean refresh, String errmsg);
}
