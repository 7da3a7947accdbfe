/*
 * Callback receiving the confirm-sign outcome: a success flag and the message to show when signing
 * failed.
 */
package com.pelralia.coldchain.hiron.ui.activity.sign;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface SignScanView extends BaseView {
    void showSignResult(boolean isSupport,String msg);
}
