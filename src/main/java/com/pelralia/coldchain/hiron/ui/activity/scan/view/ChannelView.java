/*
 * Lets a presenter push the channel list, a success flag with its message, and progress on or off.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.data.bean.Channel;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface ChannelView extends BaseView {

    void showChannels(List<Channel> channels);

    void showResult(boolean success, String msg);

    void showProgress(boolean show);
}
