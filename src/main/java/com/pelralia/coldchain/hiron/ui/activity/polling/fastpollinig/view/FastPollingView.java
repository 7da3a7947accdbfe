/*
 * Callbacks the presenter uses to deliver each request's outcome to the screen; showPollingCheck
 * and showFastScanDevices also receive null when a request fails or is skipped.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.fastpollinig.view;

import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.fastpolling.FastScanDevice;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface FastPollingView extends BaseView {

    void showReportShop(ReportShopBean data);
    void showPollingCheck(PollingCheckDetail data);
    /**
     * scanType echoes the type given to loadScanResult.
     */
    void showScanResult(ScanResultInfo data, int scanType);
    void showFastScanDevices(List<FastScanDevice> data);
    void showSubmitResult(boolean success);

}
