/*
 * Callback contract for a login-and-update screen: it receives the login outcome and the fetched
 * version list.
 */
package com.pelralia.coldchain.hiron.ui.activity.common.mvp;

import com.pelralia.coldchain.hiron.data.bean.VersionItem;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface LoginUpdateView extends BaseView {
    void  showLoginResult(boolean login);//是否登陆
     void showVersions(List<VersionItem> result);
}
