/*
 * Lets a presenter show one outlet's details, a list of areas, and a success flag with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.polling.OutletsDetailBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface OutletsDetailView extends BaseView {

    void showOutletsDetail(OutletsDetailBean detail);

    void showAreas(List<Area> areas);

    void showResult(boolean success, String msg);
}
