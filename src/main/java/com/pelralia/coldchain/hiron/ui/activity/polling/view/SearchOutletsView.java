/*
 * Callback through which a presenter returns outlet search results with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.polling.SearchOutlets;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface SearchOutletsView extends BaseView {
    void showSearchOutlets(SearchOutlets outlets, String message);
}
