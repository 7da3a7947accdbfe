/*
 * Lets a presenter report a success flag with a message.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ResultView extends BaseView {

    void showResult(boolean success, String msg);
}
