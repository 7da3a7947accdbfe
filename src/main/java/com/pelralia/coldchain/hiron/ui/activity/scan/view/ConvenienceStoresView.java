/*
 * Lets a presenter hand the screen one ConvenienceStores result together with a flag string.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.polling.ConvenienceStores;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ConvenienceStoresView extends BaseView {
    void showConvenienceStores(ConvenienceStores result, String flag);
}
