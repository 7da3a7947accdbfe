/*
 * Callbacks PollingCheckDataPresenter uses to hand over a check's detail with a message, and the
 * channel list; each gets null on failure.
 */
package com.pelralia.coldchain.hiron.ui.activity.pollingcheck;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.data.bean.check.CheckDetailBean;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface PollingCheckDataView extends BaseView {

    void showDetail(CheckDetailBean checkDetailBean, String errorMsg);

    void showChannels(List<Channel> channels);
}
