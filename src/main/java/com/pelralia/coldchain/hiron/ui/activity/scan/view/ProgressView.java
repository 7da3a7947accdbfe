/*
 * Lets a presenter turn a progress indicator on or off.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface ProgressView extends BaseView {

    void showProgress(boolean show);
}
