/*
 * Callbacks for the admin list screen: a page of admins with a flag and an error message, plus
 * refresh and loading indicator state.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AdminListView extends BaseView {

    void showAdmins(List<Admin> admins, boolean extras, String error);

    void setRefreshing(boolean refreshing);

    void showLoading(boolean isLoading);

}
