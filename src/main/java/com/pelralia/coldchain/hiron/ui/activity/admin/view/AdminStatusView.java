/*
 * One callback that shows or hides a progress indicator.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

public interface AdminStatusView extends BaseView {

    void showProgress(boolean isShow);

}
