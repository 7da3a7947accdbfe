/*
 * Callback through which a presenter delivers the admin roles or an error message.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AdminRoleView extends BaseView {

    void showRoles(List<AdminRole> roles, String error);

}
