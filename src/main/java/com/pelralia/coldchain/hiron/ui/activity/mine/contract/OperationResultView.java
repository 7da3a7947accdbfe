/*
 * MVP view contract that receives a success flag and an error string for an operation.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.contract;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface OperationResultView extends BaseView {

    void showResult(boolean success, String error);

}
