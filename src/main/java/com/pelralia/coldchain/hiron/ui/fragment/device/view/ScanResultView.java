/*
 * View contract through which ScanResultPresenter delivers a scan result that has an image name.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ScanResultView extends BaseView{
    void showScanResult(ScanResultInfoForDisplay result);
}
