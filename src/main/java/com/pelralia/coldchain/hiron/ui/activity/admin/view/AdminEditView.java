/*
 * Callbacks a presenter uses to fill the admin edit screen: role and area lists, the admin being
 * edited, and the results of user and save requests.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.view;

import com.pelralia.coldchain.hiron.data.bean.Area;
import com.pelralia.coldchain.hiron.data.bean.User;
import com.pelralia.coldchain.hiron.data.bean.admin.AdminRole;
import com.pelralia.coldchain.hiron.data.bean.admin.EditAdmin;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

import java.util.List;

public interface AdminEditView extends BaseView {

    void showRoles(List<AdminRole> roles);

    void showEditAdmin(EditAdmin admin);

    void showAreas(List<Area> areas);

    void showUserResult(boolean isEdit, User user);

    void showResult(boolean isCreate, String errorMsg);
}
