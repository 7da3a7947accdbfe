/*
 * View contract that receives temperature readings with the day count they cover;
 * TempChartPresenter sends a null list on failure.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.view;

import com.pelralia.coldchain.hiron.data.bean.Temperature;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface TempChartView extends BaseView {

    void showTempChart(List<Temperature> temperatures, int days);
}
