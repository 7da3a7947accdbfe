/*
 * Lists admin accounts in a pull-to-refresh, load-more list and offers search, add, edit, delete
 * and password reset. RefreshAndLoadController drives loading: both refresh and loadMore call
 * presenter.loadAdmins with the current keyword, passing true for a fresh list and false for the
 * next batch. The presenter answers through showAdmins, which either replaces or appends rows and
 * then updates the empty view. The keyword is shared state, set from a search result in
 * onActivityResult or cleared by onClear, after which reloadList starts a new refresh. When the
 * adapter reports onItemLongClick, admin.getMenuIndex() picks the action. Delete and reset first
 * show a ConfirmDialog whose id comes back to onResult, which acts on selectedAdmin.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtils;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.activity.admin.adapter.AdminListAdapter;
import com.pelralia.coldchain.hiron.ui.activity.admin.presenter.AdminManagePresenter;
import com.pelralia.coldchain.hiron.ui.activity.admin.view.AdminListView;
import com.pelralia.coldchain.hiron.ui.activity.common.SearchActivity;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.RefreshAndLoadController;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.widget.EmptyView;
import com.pelralia.coldchain.hiron.widget.ItemClickListener;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;

import java.util.List;

/**
 * 管理员界面
 */
public class AdminListActivity extends BaseActivity<AdminManagePresenter, AdminListView>
        implements View.OnClickListener, AdminListView, ConfirmDialog.ConfirmCallback {

    private EmptyView emptyView;
    private RefreshAndLoadController refreshHelper;
    /**
     * Null until a search result or a clear sets it. It is passed unchanged to every loadAdmins
     * call.
     */
    private String keyword;
    private EditText searchEdit;
    private TextView cancelView;
    /**
     * Set on every menu action and read later in onResult. It therefore always holds the last
     * admin a menu was opened for.
     */
    private Admin selectedAdmin;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, AdminListActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initTitleBar();
        ItemInputSearch search = (ItemInputSearch) findViewById(R.id.iis_search);
        search.setEditListener(new ItemInputSearch.SearchEditListener() {
            @Override
            public void onInputChanged() {

            }

            @Override
            public void onSearch(String search) {

            }

            @Override
            public void onCancel() {

            }

            // Only clearing has an effect: keyword becomes empty and the list reloads. The other
            // callbacks are empty, so typing here runs no search.
            @Override
            public void onClear() {
                keyword = "";
                reloadList();
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setHint(getString(R.string.search_admin_hint));
        // Focusing the field does not allow typing in place; it opens the separate search screen
        // instead.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearch();
                }
            }
        });

        cancelView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
        cancelView.setVisibility(View.GONE);

        View searchRoot = findViewById(R.id.ll_search_root);
        searchRoot.setBackgroundColor(getResources().getColor(R.color.gray_bg));

        // Passed to RefreshAndLoadController below, which drives pull-to-refresh through this
        // layout.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.srl_layout);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final AdminListAdapter adapter = new AdminListAdapter();
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(@Nullable Object object) {
                onAdminClick((Admin) object);
            }

            @Override
            public void onItemLongClick(@Nullable Object object) {
                onAdminMenu((Admin) object);
            }

            private void onAdminClick(Admin admin) {
                //点击没有反应
            }

            /**
             * 长按弹出菜单：编辑、删除或重置密码
             */
            private void onAdminMenu(Admin admin) {
                // Stored before the switch so that onResult, called later from the dialog, knows
                // which admin to act on. A menu index other than 0, 1 or 2 does nothing.
                selectedAdmin = admin;
                switch (admin.getMenuIndex()) {
                    case 0:
                        EditAdminActivity.start(AdminListActivity.this, admin.getId());
                        break;
                    case 1:
                        // Dialog id 1 means delete and id 2 means reset password. These ids must
                        // match the checks in onResult, which receives the answer because this
                        // activity is passed as the callback.
                        new ConfirmDialog(AdminListActivity.this, getResources().getString(R.string.admin_dialog_delete_title), 1, AdminListActivity.this,
                                getResources().getString(R.string.delete)).show();
                        break;
                    case 2:
                        new ConfirmDialog(AdminListActivity.this, getResources().getString(R.string.admin_dialog_reset_password_title), 2, AdminListActivity.this,
                                getResources().getString(R.string.admin_dialog_reset_password_name)).show();
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Both overrides call presenter.loadAdmins with the same keyword. The boolean tells the
        // presenter whether to start over (true) or fetch the next batch (false).
        refreshHelper = new RefreshAndLoadController(refreshLayout, recyclerView) {
            @Override
            public void refresh() {
                presenter.loadAdmins(AdminListActivity.this, keyword, true);
            }

            @Override
            public void loadMore() {
                presenter.loadAdmins(AdminListActivity.this, keyword, false);
            }
        };

        // Hidden until the first showAdmins decides, from the loaded row count, whether it should
        // appear.
        emptyView = (EmptyView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.empty);
        emptyView.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.account_manage));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));

        ImageView ivClose = (ImageView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        Drawable backDrawable = getResources().getDrawable(R.mipmap.icon_back);
        ivClose.setImageDrawable(backDrawable);
        ivClose.setOnClickListener(this);

        TextView tvRight = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_right);
        tvRight.setText(getResources().getString(R.string.btn_add));
        tvRight.setOnClickListener(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.green_text));

        View inTitle = findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.in_title);
        inTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void openSearch() {
        // Clearing focus means the next tap on the field gains focus again, which fires openSearch
        // once more. The search screen is started with an empty string.
        searchEdit.clearFocus();
        CommonUtils.hideSoftInput(searchEdit);
        SearchAdminActivity.start(this, "");
    }

    /**
     * The hint is replaced only when a non-empty one arrives. Visibility depends on the total
     * count held by the controller, not on the batch just delivered. For example, appending an
     * empty batch to 10 rows keeps the empty view hidden.
     */
    private void updateEmptyView(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            emptyView.setHint(hint);
        }
        int visibility = (refreshHelper.getDataCount() > 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(visibility);
    }

    /**
     * Refreshes every time the screen becomes visible, so returning from the edit screen reloads
     * the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshHelper.startRefresh();
    }

    @Override
    protected AdminManagePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new AdminManagePresenter();
    }

    @Override
    protected AdminListView getView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.pelralia.coldchain.hiron.ylytn.R.id.iv_close) {
            onBackPressed();
        } else if (id == com.pelralia.coldchain.hiron.ylytn.R.id.tv_right) {
            // An empty id here means adding a new admin; the edit menu passes admin.getId()
            // instead.
            EditAdminActivity.start(this, "");
        }
    }


    @Override
    public void onResult(int dialogId, boolean isOk) {
        // Cancelling either dialog does nothing, and selectedAdmin stays as it was.
        if (!isOk) {
            return;
        }
        //点击确定的事件处理
        if (dialogId == 2) {
            presenter.resetPassword(this, selectedAdmin);
        } else if (dialogId == 1) {
            presenter.deleteAdmin2(this, selectedAdmin);
        }
    }

    @Override
    public void showAdmins(List<Admin> admins, boolean isReload, String hint) {
        if (isReload) {
            refreshHelper.setData(admins);
        } else {
            refreshHelper.appendData(admins);
        }
        updateEmptyView(hint);
    }


    @Override
    public void showLoading(boolean show) {
        // A true value starts a full list reload, clearing search focus and the keyboard first. A
        // false value is ignored.
        if (show) {
            reloadList();
        }
    }

    @Override
    public void setRefreshing(boolean success) {//重置密码成功后弹出弹框
        // Only a success shows the password-reset message dialog. A false value shows nothing.
        if (success) {
            ConfirmDialog.showMessage(this, getResources().getString(R.string.admin_dialog_reset_password_success_title));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The returned search text becomes the
        // keyword, appears in the field, and the list is reloaded with it. A null text from
        // getSearchTextExtra would go straight into the loadAdmins calls.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            keyword = SearchActivity.getSearchTextExtra(data);
            searchEdit.setText(keyword);
            reloadList();
        }
    }

    /**
     * Hides the keyboard and drops focus before refreshing, so the focus listener does not reopen
     * search during the reload.
     */
    private void reloadList() {
        searchEdit.clearFocus();
        CommonUtils.hideSoftInput(searchEdit);
        refreshHelper.startRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_list;
    }
}
