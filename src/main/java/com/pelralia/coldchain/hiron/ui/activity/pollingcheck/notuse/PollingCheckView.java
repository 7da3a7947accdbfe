/*
 * Callbacks the polling-check presenter uses to hand a loaded detail or channel list to the
 * screen; null means the load failed.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck.notuse;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.polling.PollingCheckDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingCheckView extends BaseView{

    void showPollingCheckDetail(PollingCheckDetail detail);

    void showChannels(List<Channel> channels);

}
