/*
 * MVP view contract that receives the loaded message list together with an error message string.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.contract;

import com.pelralia.coldchain.hiron.data.bean.Message;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface MessageListView extends BaseView {

    void showMessages(List<Message> messages, String errorMessage);

}
