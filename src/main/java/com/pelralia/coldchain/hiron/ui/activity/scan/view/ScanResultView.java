/*
 * Callbacks a presenter uses to push scan-related data to its view: a report shop, a check detail,
 * a scan result with an int mode, a display form of a scan result, a sign result, a list of code
 * strings, an error with title and content, and a reset. Each method only hands data over and
 * returns nothing.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.ReportShopBean;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfoForDisplay;
import com.pelralia.coldchain.hiron.data.bean.sign.SignScanResultBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface ScanResultView extends BaseView {

    void showReportShop(ReportShopBean reportShopBean);

    void showCheckDetail(PollingCheckDetail detail);

    void showScanResult(ScanResultInfo resultInfo, int ctMode);

    void showScanResultForDisplay(ScanResultInfoForDisplay resultInfo);

    void showSignResult(SignScanResultBean resultInfo);

    void reset();

    void showError(String title, String content);

    void showCodes(List<String> codes);
}
