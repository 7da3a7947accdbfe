/*
 * MVP view contract through which a presenter delivers a list of version items to display.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.contract;

import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface VersionListView extends BaseView {

    void showVersions(List<VersionItem> versions);
}
