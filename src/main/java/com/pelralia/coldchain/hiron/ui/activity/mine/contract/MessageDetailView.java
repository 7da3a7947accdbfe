/*
 * MVP view contract through which a presenter hands a list of message details to the screen.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.contract;

import com.pelralia.coldchain.hiron.data.bean.MessageDetail;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface MessageDetailView extends BaseView {

    void showMessageDetails(List<MessageDetail> details);

}
