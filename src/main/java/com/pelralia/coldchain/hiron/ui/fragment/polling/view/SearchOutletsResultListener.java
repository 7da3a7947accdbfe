/*
 * Receives a page of outlet search results and the refresh flag, with an error message or empty
 * string.
 */
package com.pelralia.coldchain.hiron.ui.fragment.polling.view;

import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutletsDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface SearchOutletsResultListener extends BaseView {
    void showOutlets(List<SearchOutletsDetail> list, boolean isRefresh, String message);
}
