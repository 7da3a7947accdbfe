/*
 * MVP view contract that turns a progress indicator on or off.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.contract;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ProgressView extends BaseView {

    void showProgress(boolean active);
}
