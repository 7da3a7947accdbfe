/*
 * Receives a page of inspection records with its count, the refresh flag, and an error message or
 * empty string.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.view;

import com.pelralia.coldchain.hiron.data.bean.polling.PollingRecord;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingResultListener extends BaseView {
    void showRecords(List<PollingRecord> data, int count, boolean isRefresh, String msg);
}
