/*
 * Callbacks through which a presenter returns a polling detail and, separately, a list of
 * channels.
 */
package com.pelralia.coldchain.hiron.ui.activity.polling.view;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingDetailView extends BaseView {
    void showPollingDetail(PollingDetail detail);

    void showChannels(List<Channel> channels);
}
