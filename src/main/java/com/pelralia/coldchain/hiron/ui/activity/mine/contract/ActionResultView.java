/*
 * MVP view contract that receives whether an action succeeded, plus an error message.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.contract;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ActionResultView extends BaseView {

    void showActionResult(boolean success, String errorMessage);

}
